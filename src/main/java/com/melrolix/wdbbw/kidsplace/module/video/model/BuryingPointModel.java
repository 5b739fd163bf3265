/*
 * Labels course prices for tracking: equalsPrice compares two decimal strings after rounding both
 * to two places, and isCourseSaleType uses it to return free, ty or sale.
 */
package com.melrolix.wdbbw.kidsplace.module.video.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BuryingPointModel {
    /**
     * 判断本价格和对比价格是否相等
     */
    public static boolean equalsPrice(String salePrice, String targetPrice) {
        if (salePrice.equals("null") || salePrice.equals("")) {
            return false;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Both strings go through the same 0.00 format, so 1.5 and 1.50 both become 1.50 and
        // match; each must parse as a BigDecimal.
        String saPrice = decimalFormat.format(new BigDecimal(salePrice));
        String taPrice = decimalFormat.format(new BigDecimal(targetPrice));
        return saPrice.equals(taPrice);
    }

    /**
     * 返回课程售卖类型：免费、体验或售卖
     */
    public static String isCourseSaleType(String price, String tyFlag) {
        if (equalsPrice(price, "0.00")) { // 等于0
            return "free";
        } else {
            // 在等于体验课
            if (!tyFlag.isEmpty() && TextUtils.equals(tyFlag, "Y")) {
                return "ty";
            }
            return "sale";
        }
    }
}
