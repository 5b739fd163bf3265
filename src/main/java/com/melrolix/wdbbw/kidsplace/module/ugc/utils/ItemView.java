package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

import com.melrolix.wdbbw.kidsplace.module.ugc.entity.TCVideoFileEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;

/**
 * Click callbacks of the short-video lists.
 */
public class ItemView {
    /** A local video was picked. */
    public interface OnItemCick {
        void onClick(TCVideoFileEntity fileInfo);
    }

    /** A row of "my videos" was tapped. */
    public interface OnMyVIdeoItemCick {
        void onClick(UGCVideoEntity entity, int position);
    }
}
