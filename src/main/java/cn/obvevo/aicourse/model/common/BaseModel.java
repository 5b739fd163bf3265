/*
 * Serializable base class that exposes a Long id getter.
 */
package cn.obvevo.aicourse.model.common;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * Returns 0L for every instance because no id field is stored.
     */
    public Long getId() {
        return 0L;
    }
}
