package com.app.base.sdk.util;

import app.track.util.ProcessNameUtil;

/**
 * The process-name lookup of {@link ProcessNameUtil}, under the name the application uses.
 */
public class ProcessUtils extends ProcessNameUtil {
}
