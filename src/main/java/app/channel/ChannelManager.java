/*
 * Hands out one ChannelSource through a lazily created shared manager. The first call with a
 * recognized type creates the source, and every later call returns that same source.
 */
package app.channel;

import app.channel.file.FileChannel;

public class ChannelManager implements ChannelApi{

    public ChannelManager(){}
    public static ChannelManager getInstance(){
        return SingletonHolder.instance;
    }
    public FileChannel fileChannel;

    // 已创建的渠道源会直接返回，与传入的 type 无关
    public ChannelSource getChannelSource(String type){
        if (fileChannel == null) {
            // Only "eebbk" creates a source. Any other type, before a source exists, leaves the
            // field null, so the caller gets null.
            switch (type){
                case "eebbk":
                    fileChannel = new FileChannel();
                    break;
                default:
                    break;
            }
        }
        return fileChannel;
    }

    public static class SingletonHolder{
        public static final ChannelManager instance = new ChannelManager();
    }

}
