/*
 * Declares a public class in the push package with no fields or methods.
 */
package com.melrolix.wdbbw.kidsplace.module.push;

public class PushReceiver {
}
