/*
 * Base for channel providers; subclasses compute getChannel and may cache it in channel.
 */
package app.channel;

public abstract class  ChannelSource {
    public abstract String getChannel();
    public String channel;
}
