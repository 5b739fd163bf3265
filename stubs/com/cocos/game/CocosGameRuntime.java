// Stand-in for the Cocos runtime SDK's CocosGameRuntime. The engine is not rebuilt: the core is
// built in (not dynamic), and runGame creates a CocosGameHandle whose view shows nothing. What
// the runtime does for real is package handling: downloadGamePackage fetches the package from the
// bundle's "rt_game_package_url", installGamePackage unzips it into files/cocos_games/<app id>
// and records its version, checkGameVersion succeeds only for that installed version, and
// listGame / removeGameList read and remove those installs. Every listener is called on the main
// thread, after the call returns.
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installed games are tracked in the private SharedPreferences file cocos_game_runtime, which maps
 * each app id to its version string. installGamePackage writes an entry, removeGameList deletes it
 * along with the folder, and listGame and checkGameVersion read it. The calls must run in order:
 * downloadGamePackage saves the zip as cocos_downloads/<app id>.zip in the cache folder, then
 * installGamePackage runs with rt_game_package_path naming that zip, and only then can
 * checkGameVersion succeed. Download and install run on their own threads.
 * cancelGamePackageRequest sets a flag that the download loop checks after each read and that the
 * next download clears. The core calls do no work: checking, installing and removing cores always
 * succeed, and downloadCorePackage always fails. An install that names
 * rt_game_package_subpackage_root skips unpacking and the version record and reports success.
 * Unpacking fails if an entry resolves outside the game's folder.
 */
public class CocosGameRuntime {
    public interface RuntimeInitializeListener {
        void onSuccess(CocosGameRuntime runtime);

        void onFailure(Throwable throwable);
    }

    public interface PackageCheckVersionListener {
        void onCheckVersionStart(Bundle info);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    public interface PackageDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long current, long total);

        void onDownloadRetry(int retryTimes);

        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }

    public interface PackageInstallListener {
        void onInstallStart();

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    public interface CoreRemoveListener {
        void onRemoveStart(String core);

        void onRemoveFinish(String core);

        void onSuccess(String[] cores);

        void onFailure(Throwable throwable);
    }

    public interface GameRemoveListener {
        void onRemoveStart(String gameId, String gameVersion);

        void onRemoveFinish(String gameId, String gameVersion);

        void onSuccess(String[] gameIds);

        void onFailure(Throwable throwable);
    }

    public interface GameListListener {
        void onSuccess(Bundle[] games);

        void onFailure(Throwable throwable);
    }

    public interface GameRunListener {
        void onGameHandleCreated(CocosGameHandle handle);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    public interface GameExitListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences installed;
    private volatile boolean gameRequestCancelled;

    CocosGameRuntime(Context context) {
        this.context = context;
        this.installed = context.getSharedPreferences("cocos_game_runtime", Context.MODE_PRIVATE);
    }

    public boolean isCoreDynamic() {
        return false;
    }

    public void checkCoreVersion(final Bundle coreInfo, final PackageCheckVersionListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckVersionStart(coreInfo);
                listener.onSuccess();
            }
        });
    }

    public void downloadCorePackage(Bundle coreInfo, final PackageDownloadListener listener) {
        fail(listener, "the core is built in and has no package to download");
    }

    public void installCorePackage(Bundle coreInfo, final PackageInstallListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallStart();
                listener.onSuccess();
            }
        });
    }

    public void cancelCorePackageRequest() {
    }

    public void removeCoreList(final String[] cores, final CoreRemoveListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (String core : cores) {
                    listener.onRemoveStart(core);
                    listener.onRemoveFinish(core);
                }
                listener.onSuccess(cores);
            }
        });
    }

    public void checkGameVersion(final Bundle gameInfo, final PackageCheckVersionListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckVersionStart(gameInfo);
                String appId = gameInfo.getString("rt_game_package_app_id", "");
                String version = gameInfo.getString("rt_game_package_version", "");
                if (version.equals(installed.getString(appId, null))) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(new IllegalStateException("game " + appId + " " + version + " is not installed"));
                }
            }
        });
    }

    public void downloadGamePackage(final Bundle gameInfo, final PackageDownloadListener listener) {
        gameRequestCancelled = false;
        final String url = gameInfo.getString("rt_game_package_url");
        if (url == null || url.isEmpty()) {
            fail(listener, "no rt_game_package_url to download from");
            return;
        }
        final File target = new File(new File(context.getCacheDir(), "cocos_downloads"),
                gameInfo.getString("rt_game_package_app_id", "game") + ".zip");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target, listener);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "cocos-download").start();
    }

    public void cancelGamePackageRequest() {
        gameRequestCancelled = true;
    }

    public void installGamePackage(final Bundle gameInfo, final PackageInstallListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // a subpackage is a folder of the package that install already unpacked
                    if (gameInfo.getString("rt_game_package_subpackage_root") == null) {
                        String appId = gameInfo.getString("rt_game_package_app_id", "");
                        File dir = gameDir(appId);
                        delete(dir);
                        unzip(new File(gameInfo.getString("rt_game_package_path", "")), dir);
                        installed.edit().putString(appId, gameInfo.getString("rt_game_package_version", "")).commit();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "cocos-install").start();
    }

    public void listGame(final GameListListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Bundle> games = new ArrayList<>();
                for (String appId : installed.getAll().keySet()) {
                    Bundle game = new Bundle();
                    game.putString("rt_game_item_app_id", appId);
                    game.putString("rt_game_package_version", installed.getString(appId, ""));
                    game.putString("rt_game_package_path", gameDir(appId).getAbsolutePath());
                    game.putString("rt_game_package_temp_path",
                            new File(new File(context.getCacheDir(), "cocos_games_temp"), appId).getAbsolutePath());
                    games.add(game);
                }
                listener.onSuccess(games.toArray(new Bundle[0]));
            }
        });
    }

    public void removeGameList(final String[] appIds, final GameRemoveListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (String appId : appIds) {
                    String version = installed.getString(appId, "");
                    listener.onRemoveStart(appId, version);
                    delete(gameDir(appId));
                    installed.edit().remove(appId).commit();
                    listener.onRemoveFinish(appId, version);
                }
                listener.onSuccess(appIds);
            }
        });
    }

    public void runGame(final Activity activity, String appId, Bundle options, final GameRunListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGameHandleCreated(new CocosGameHandle(activity));
                listener.onSuccess();
            }
        });
    }

    public void exitGame(String appId, final GameExitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    private File gameDir(String appId) {
        return new File(new File(context.getFilesDir(), "cocos_games"), appId);
    }

    private void fail(final PackageDownloadListener listener, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new IllegalStateException(message));
            }
        });
    }

    private void download(String url, File target, final PackageDownloadListener listener) throws IOException {
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            final long total = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (gameRequestCancelled) {
                        throw new IOException("download cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long current = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProgress(current, total);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
