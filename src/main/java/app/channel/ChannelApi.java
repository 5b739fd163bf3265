/*
 * Empty interface that ChannelManager implements; it declares no methods.
 */
package app.channel;

public interface ChannelApi {

}
