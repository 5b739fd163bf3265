// Stand-in for the Chivox SDK's CoreType: the kind of scoring core a recording is launched with.
package com.chivox.core;

public enum CoreType {
    en_word_child,
    en_sent_child
}
