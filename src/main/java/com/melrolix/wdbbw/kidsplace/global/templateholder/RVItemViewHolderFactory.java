/*
 * Builds RecyclerView rows from server-driven template names. The constructor turns every
 * TEMPLATES row into a config, numbers the view types in table order and indexes each config both
 * by template name and by view type. getViewTypeByTemplate serves getItemViewType, and
 * createViewHolderByViewType serves onCreateViewHolder. Unknown names map to -1. That type, or any
 * failure while inflating or reflecting, produces an EmptyViewHolder, so a bad row renders blank
 * instead of crashing. One shared instance is created lazily.
 */
package com.melrolix.wdbbw.kidsplace.global.templateholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

/**
 * Maps each row's template name to a view type, and a view type to its layout and holder. The
 * holder is built by reflection on its (Activity, View) constructor, from the class name in
 * TEMPLATES. A row without a known template (and a null row, type -1) gets an empty holder.
 */
public class RVItemViewHolderFactory {
    public static final String TAG = "RVItemViewHolderFactory";
    /**
     * Prepended to each holder class name in TEMPLATES. The names are resolved only at runtime, so
     * moving or renaming a holder class fails only when its row is built. Code shrinkers must keep
     * these classes and their constructors.
     */
    public static final String M = "com.melrolix.wdbbw.kidsplace.module.";

    /**
     * Template name, layout (res/layout/&lt;name&gt;.xml) and holder class of every template row.
     */
    public static final String[][] TEMPLATES = {
            {"AIGrowUp_Class", "template_aigrowupclassvh", M + "index.AIGrowUpClassVH"},
            {"APP_Home_BottomLine", "template_homebottomhintvh", M + "basic.ui.HomeBottomHintVH"},
            {"APP_Home_BottomLine_Change", "template_homebottomhintvh", M + "basic.ui.HomeBottomHintVH"},
            {"APP_Home_EARLY_QA", "template_homeearlyqavh", M + "basic.ui.HomeEarlyQAVH"},
            {"APP_Home_LBSStore", "template_homelbsstorevh", M + "basic.ui.HomeLBSStoreVH"},
            {"App_Banner_CENTER", "template_homecenterbannervh", M + "basic.ui.permission.HomeCenterBannerVH"},
            {"App_Banner_COMMON", "template_commonbannervh", M + "basic.ui.CommonBannerVH"},
            {"App_Banner_COMMON2", "template_commonbannervh2", M + "basic.ui.CommonBannerVH2"},
            {"App_HEAR", "template_indexheadvh", M + "index.IndexHeadVH"},
            {"App_Home_HeaderBanner", "template_homeheaderbannervh", M + "basic.ui.HomeHeaderBannerVH"},
            {"App_Home_TODAY_GROWUP_CLASS", "template_growupclassvh", M + "basic.ui.GrowupClassVH"},
            {"App_Home_WAIT_SIGN_IN", "template_homewaitsigninvh", M + "basic.ui.HomeWaitSignInVH"},
            {"App_NEW_INDEX_HeaderBanner", "template_indexheaderbannervh", M + "basic.ui.IndexHeaderBannerVH"},
            {"Baby_Home_BABY_SHOW", "template_babyhomebabyshowvh", M + "babyplanet.ui.BabyHomeBabyShowVH"},
            {"Baby_Home_Banner", "template_babyhomeactivityvh", M + "babyplanet.ui.BabyHomeActivityVH"},
            {"Baby_Home_Bestv", "template_babyhomebestvvh", M + "babyplanet.ui.BabyHomeBestvVH"},
            {"Baby_Home_IPList", "template_babyhomeiphejivh", M + "babyplanet.ui.BabyHomeIPHeJiVH"},
            {"Baby_Home_IPList20", "template_babyhomeiphejivh20", M + "babyplanet.ui.BabyHomeIPHeJiVH20"},
            {"Baby_Home_IPTuiJian", "template_babyhomeiptuijianvh", M + "babyplanet.ui.BabyHomeIPTuijianVH"},
            {"Baby_Home_Space", "template_babyfooterspacevh", M + "babyplanet.ui.BabyFooterSpaceVH"},
            {"CLASS_MINE", "template_mineclassvh", M + "shangke.MineClassVH"},
            {"ComicSpace", "template_comicspacevh", M + "comic.adapter.ComicSpaceVH"},
            {"Comic_Home_Album", "template_comicalbumvh", M + "comic.adapter.ComicAlbumVH"},
            {"Comic_Home_Banner", "template_babyhomeactivityvh", M + "babyplanet.ui.BabyHomeActivityVH"},
            {"Comic_Home_IP", "template_comicipvh", M + "comic.adapter.ComicIPVH"},
            {"Experience_Class", "template_experienceclassvh", M + "index.ExperienceClassVH"},
            {"Formalofficial_LESSON", "template_formalofficiallessonclassvh", M + "index.FormalofficialLessonClassVh"},
            {"HOME_GROWTH_CALENDAR", "template_homegrowthcalendarvh", M + "basic.ui.chengzhang.HomeGrowthCalendarVH"},
            {"HOME_VAJRA_DESIGN", "template_homevajradesignvh", M + "index.HomeVajraDesignVH"},
            {"INDEX_CLASS_EMPTY_COURSE", "template_courseemptyvh", M + "index.CourseEmptyVH"},
            {"INDEX_HOME_INFORMATION", "template_informationvh", M + "index.view.InformationVH"},
            {"INDEX_HOME_YUYUETIYAN", "template_yuyuetiyanvh", M + "index.YuYueTiYanVH"},
            {"INDEX_Home_MIAOSHA", "template_shouyemiaoshavh", M + "zaojiao.ui.ShouYeMiaoShaVH"},
            {"INDEX_Home_PINTUAN", "template_shouyepintuanvh", M + "zaojiao.ui.ShouYePinTuanVH"},
            {"INDEX_RECOMMEND_CLASS", "template_recommendclassvh", M + "index.RecommendClassVH"},
            {"INDEX_RECOMMEND_CLASS_CHANGE", "template_recommendclasschangevh", M + "index.RecommendClassChangeVH"},
            {"INDEX_RECOMMEND_TEACHER", "template_teacherclassvh", M + "index.TeacherClassVH"},
            {"INDEX_RECOMMEND_TEACHER_CHANGE", "template_teacherclasschangevh", M + "index.TeacherClassChangeVH"},
            {"INDEX_VAJRA_DESIGN", "template_vajradesignvh", M + "index.VajraDesignVH"},
            {"LEYUAN_Home_ASSET_HEAD", "template_leyuanassetvh", M + "zaojiao.ui.LeyuanAssetVH"},
            {"LEYUAN_Home_CHENGZHANG", "template_growupvh", M + "zaojiao.ui.GrowUpVH"},
            {"LEYUAN_Home_GROWTH_CALENDAR", "template_growthcalendarvh", M + "basic.ui.GrowthCalendarVH"},
            {"LEYUAN_Home_GROW_UP", "template_growuoleyuanvh", M + "zaojiao.ui.GrowuoLeyuanVH"},
            {"LEYUAN_Home_MIAOSHA", "template_miaoshavh", M + "zaojiao.ui.MiaoShaVH"},
            {"LEYUAN_Home_PINTUAN", "template_pintuanvh", M + "zaojiao.ui.PinTuanVH"},
            {"LEYUAN_Home_TAOCAN", "template_growupvh", M + "zaojiao.ui.GrowUpVH"},
            {"LEYUAN_Home_TINENG", "template_physicalvh", M + "zaojiao.ui.PhysicalVH"},
            {"Recommend_Meal_LESSON", "template_recommendmealclassvh", M + "index.RecommendMealClassVh"},
            {"Shop_Home_BaoBaoXiHuan", "template_shophomefavvh", M + "mall.ui.ShopHomeFavVH"},
            {"Shop_Home_BaoBaoZhuanXiang", "template_shopbaobaozhuanxiangvh", M + "mall.ui.ShopBaoBaoZhuanXiangVH"},
            {"Shop_Home_HeaderBanner", "template_shophomeheaderbannervh", M + "mall.ui.ShopHomeHeaderBannerVH"},
            {"Shop_Home_MiaoSha", "template_shopmiaoshavh", M + "mall.ui.ShopMiaoShaVH"},
            {"Shop_Home_ReXiaoBaoKuan", "template_shoprexiaobaokuanvh", M + "mall.ui.ShopReXiaoBaoKuanVH"},
            {"XIANXIA_GROWUP_LESSON", "template_uplinegrowuplessonclassvh", M + "index.UpLineGrowUpLessonClassVh"},
            {"ZAOJIAO_Home_HEAD", "template_zaojiaoheadvh", M + "zaojiao.ui.ZaojiaoHeadVH"},
            {"ZAOJIAO_Home_RECOMMEND", "template_recommendvh", M + "zaojiao.ui.RecommendVH"},
            {"ZAOJIAO_Home_YUER_ONLINE", "template_yuerandonlinevh", M + "zaojiao.ui.YuerAndOnLineVH"},
    };

    /**
     * Created on the first getFactory call and then kept for the process lifetime.
     */
    public static RVItemViewHolderFactory instance;
    /**
     * View type to config, used by createViewHolderByViewType; LinkedHashMap keeps table order.
     */
    public LinkedHashMap<Integer, RVConfigEntity> viewTypeConfigMap = new LinkedHashMap<>();
    /**
     * Template name to config, used by getViewTypeByTemplate; several names may share one layout
     * and holder but still get distinct view types.
     */
    public LinkedHashMap<String, RVConfigEntity> templateConfigMap = new LinkedHashMap<>();

    public RVItemViewHolderFactory() {
        for (String[] row : TEMPLATES) {
            RVConfigEntity config = new RVConfigEntity();
            config.setTemplateName(row[0]);
            config.setViewLayout(row[1]);
            config.setViewHolder(row[2]);
            // The view type is the map size before this row is added, so types run 0, 1, 2... in
            // table order: the first row gets 0, the second 1. Names must stay unique. A repeated
            // name replaces its earlier entry without growing the map, so the next row would get
            // the same type and overwrite it in viewTypeConfigMap. Inserting or reordering rows
            // shifts the types of all later rows.
            config.setViewType(templateConfigMap.size());
            templateConfigMap.put(row[0], config);
            viewTypeConfigMap.put(config.getViewType(), config);
        }
    }

    /**
     * The factory holds no activity, so one instance can serve every screen. synchronized makes
     * concurrent first calls build only one instance.
     */
    public static synchronized RVItemViewHolderFactory getFactory(Activity activity) {
        if (instance == null) {
            instance = new RVItemViewHolderFactory();
        }
        return instance;
    }

    public int getViewTypeByTemplate(String templateName) {
        // A null name and an unknown name both take the logged -1 path.
        RVConfigEntity config = templateName == null ? null : templateConfigMap.get(templateName);
        if (config == null) {
            RVLogUtil.error(TAG, "未配置的模板：" + templateName);
            // -1 never equals a configured type, which are 0 or above, so
            // createViewHolderByViewType answers it with an EmptyViewHolder.
            return -1;
        }
        return config.getViewType();
    }

    public RVItemViewHolder createViewHolderByViewType(Activity activity, ViewGroup parent, int viewType) {
        RVConfigEntity config = viewTypeConfigMap.get(viewType);
        if (config != null) {
            try {
                // The layout is found by name at runtime. A missing layout gives id 0, and
                // inflating id 0 throws Resources.NotFoundException, which the catch below
                // handles.
                int layoutId = activity.getResources().getIdentifier(config.getViewLayout(), "layout", activity.getPackageName());
                View itemView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                // getConstructor finds only public constructors, so each holder class needs a
                // public (Activity, View) constructor. A missing class throws
                // ClassNotFoundException, and a class not extending RVItemViewHolder fails the
                // cast; both are caught below.
                Constructor<?> constructor = Class.forName(config.getViewHolder()).getConstructor(Activity.class, View.class);
                // An exception thrown inside the holder's constructor arrives wrapped in
                // InvocationTargetException and is caught with the rest.
                return (RVItemViewHolder) constructor.newInstance(activity, itemView);
            } catch (Exception e) {
                // Logs the template name so the broken row can be found; the method then falls
                // through to the empty holder.
                RVLogUtil.error(TAG, "创建模板ViewHolder错误：" + config.getTemplateName() + " " + e);
            }
        }
        // Reached both for unconfigured types and for any failure above, so callers always get a
        // non-null holder.
        return new EmptyViewHolder(activity, new View(activity));
    }

    /**
     * Holder of a row that shows nothing.
     */
    public static class EmptyViewHolder extends RVItemViewHolder {
        public EmptyViewHolder(Activity activity, View itemView) {
            super(activity, itemView);
        }

        /**
         * Ignores its data, so a blank row binds any item without error.
         */
        @Override
        public void bindData(Object data) {
        }
    }
}
