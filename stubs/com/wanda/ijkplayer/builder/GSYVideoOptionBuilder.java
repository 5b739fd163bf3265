// Stand-in for the renamed GSY player fork's option builder. The project's player screens build no
// options (both return none from getGSYVideoOptionBuilder), so it holds nothing.
package com.wanda.ijkplayer.builder;

public class GSYVideoOptionBuilder {
}
