/*
 * Maps a lesson part's display name to an Android mipmap resource id, in four variants: cover,
 * icon, gray cover and gray icon. Each method walks a chain of exact String.equals tests, then
 * three substring fallbacks on "歌曲", "思维" and "跟读", and finally a default image. The methods share
 * no state and can be called in any order. A null name throws NullPointerException on the first
 * equals call. Adding a part safely means adding a branch to all four chains, placed above the
 * contains fallbacks.
 */
package cn.obvevo.aicourse.util;

import cn.obvevo.aicourse.R;

/**
 * Static-only holder. The four lookups mirror each other branch for branch, with one difference:
 * the icon methods have no exact "思维导图" branch, while the cover methods do.
 */
public class PartImageUtil {
    /**
     * Returns the full-colour cover drawable id for a part name. The first matching branch wins.
     * Exact names are tested before any substring test, so a specific name is never captured by a
     * broader fallback. Example: "复习歌曲" returns fuxigequ_cover from its exact branch and never
     * reaches contains("歌曲").
     */
    public static int getCoverRes(String partName) {
        // Matching is case- and whitespace-sensitive. A name with a trailing space fails every
        // equals test and can only be caught by the contains fallbacks or the default.
        if (partName.equals("长句判断")) {
            return R.mipmap.changjupanduan_cover;
        } else if (partName.equals("短句判断")) {
            return R.mipmap.duanjupanduan_cover;
        } else if (partName.equals("辨图识词")) {
            return R.mipmap.biantushici_cover;
        } else if (partName.equals("单词拼写")) {
            return R.mipmap.dancipinxie_cover;
        } else if (partName.equals("句子朗读")) {
            return R.mipmap.juzilangdu_cover;
        } else if (partName.equals("看图识词")) {
            return R.mipmap.kantushici_cover;
        } else if (partName.equals("听音选图")) {
            return R.mipmap.tingyinxuantu_cover;
        } else if (partName.equals("听音选字母")) {
            return R.mipmap.tingyinxuanzimu_cover;
        } else if (partName.equals("字母配对")) {
            return R.mipmap.zimupeidui_cover;
        } else if (partName.equals("拼读故事-1")) {
            return R.mipmap.pindugushi_1_cover;
        } else if (partName.equals("拼读故事-2")) {
            return R.mipmap.pindugushi_2_cover;
        } else if (partName.equals("拼读歌谣-1")) {
            return R.mipmap.pindugeyao_1_cover;
        } else if (partName.equals("拼读歌谣-2")) {
            return R.mipmap.pindugeyao_2_cover;
        } else if (partName.equals("互动课堂")) {
            return R.mipmap.hudongketang_0_2;
        } else if (partName.equals("互动课堂-1")) {
            return R.mipmap.hudongketang_1_2;
        } else if (partName.equals("互动课堂-2")) {
            return R.mipmap.hudongketang_2_2;
        } else if (partName.equals("自拼复习")) {
            return R.mipmap.zipinfuxi_0_2;
        } else if (partName.equals("自拼复习-1")) {
            return R.mipmap.zipinfuxi_1_2;
        } else if (partName.equals("自拼复习-2")) {
            return R.mipmap.zipinfuxi_2_2;
        } else if (partName.equals("单词歌谣")) {
            return R.mipmap.dancigeyao_2;
        } else if (partName.equals("歌曲导学")) {
            return R.mipmap.gequdaoxue_cover;
        } else if (partName.equals("自拼练习")) {
            return R.mipmap.zipinlianxi_cover;
        } else if (partName.equals("自拼跟读")) {
            return R.mipmap.zipingendu_cover;
        } else if (partName.equals("歌曲表演")) {
            return R.mipmap.gequbiaoyan_cover;
        } else if (partName.equals("复习歌曲")) {
            return R.mipmap.fuxigequ_cover;
        } else if (partName.equals("拓展歌曲")) {
            return R.mipmap.tuozhangequ_cover;
        } else if (partName.equals("单词游戏")) {
            return R.mipmap.danciyouxi_cover;
        } else if (partName.equals("手工游戏")) {
            return R.mipmap.shougongyouxi_cover;
        } else if (partName.equals("手工时间")) {
            return R.mipmap.shougongyouxi_cover;
        } else if (partName.equals("手语教学")) {
            return R.mipmap.shouyujiaoxue_cover;
        } else if (partName.equals("外教导学")) {
            return R.mipmap.waijiaodaoxue_cover;
        } else if (partName.equals("我的认知书")) {
            return R.mipmap.woderenzhishu_cover;
        } else if (partName.equals("我要上幼儿园")) {
            return R.mipmap.woyaoshangyoueryuan_cover;
        } else if (partName.equals("游戏涂鸦")) {
            return R.mipmap.youxituya_cover;
        } else if (partName.equals("思维导图")) {
            return R.mipmap.siweidaotu_cover;
        } else if (partName.equals("我的绘本")) {
            return R.mipmap.wodehuiben_cover;
        } else if (partName.equals("课程报告")) {
            return R.mipmap.kechengbaogao_cover;
        } else if (partName.equals("单词时间")) {
            return R.mipmap.dancishijian_cover;
        } else if (partName.equals("拼读导学")) {
            return R.mipmap.pindudaoxue_cover;
        } else if (partName.equals("拼读复习")) {
            return R.mipmap.pindufuxi_cover;
        } else if (partName.equals("拼读歌谣")) {
            return R.mipmap.pindugeyao_cover;
        } else if (partName.equals("拼读故事")) {
            return R.mipmap.pindugushi_cover;
        } else if (partName.equals("拼读游戏")) {
            return R.mipmap.pinduyouxi_cover;
        } else if (partName.equals("字母游戏")) {
            return R.mipmap.zimuyouxi_cover;
        } else if (partName.equals("单词听力")) {
            return R.mipmap.pindudaoxue_cover;
        } else if (partName.equals("字母识别")) {
            return R.mipmap.zimuyouxi_cover;
        } else if (partName.equals("句子听力")) {
            return R.mipmap.danciyouxi_cover;
        } else if (partName.equals("多元智能")) {
            return R.mipmap.siweidaotu_cover;
        } else if (partName.equals("拼读能力")) {
            return R.mipmap.pindufuxi_cover;
        } else if (partName.equals("单词发音")) {
            return R.mipmap.dancishijian_cover;
        } else if (partName.contains("歌曲")) {
            return R.mipmap.gequxinshang_cover;
        } else if (partName.contains("思维")) {
            return R.mipmap.siweidaotu_cover;
        } else if (partName.contains("跟读")) {
            return R.mipmap.dancigendu_cover;
        } else {
            return R.mipmap.gequxinshang_cover;
        }
    }

    /**
     * Returns the full-colour icon id using the same branch order as getCoverRes, with _icon ids
     * in place of _cover ids. Any reordering here should be matched in the other three methods, or
     * a part could show a cover and an icon from different families.
     */
    public static int getIconRes(String partName) {
        if (partName.equals("长句判断")) {
            return R.mipmap.changjupanduan_icon;
        } else if (partName.equals("短句判断")) {
            return R.mipmap.duanjupanduan_icon;
        } else if (partName.equals("辨图识词")) {
            return R.mipmap.biantushici_icon;
        } else if (partName.equals("单词拼写")) {
            return R.mipmap.dancipinxie_icon;
        } else if (partName.equals("句子朗读")) {
            return R.mipmap.juzilangdu_icon;
        } else if (partName.equals("看图识词")) {
            return R.mipmap.kantushici_icon;
        } else if (partName.equals("听音选图")) {
            return R.mipmap.tingyinxuantu_icon;
        } else if (partName.equals("听音选字母")) {
            return R.mipmap.tingyinxuanzimu_icon;
        } else if (partName.equals("字母配对")) {
            return R.mipmap.zimupeidui_icon;
        } else if (partName.equals("拼读故事-1")) {
            return R.mipmap.pindugushi_1_icon;
        } else if (partName.equals("拼读故事-2")) {
            return R.mipmap.pindugushi_2_icon;
        } else if (partName.equals("拼读歌谣-1")) {
            return R.mipmap.pindugeyao_1_icon;
        } else if (partName.equals("拼读歌谣-2")) {
            return R.mipmap.pindugeyao_2_icon;
        } else if (partName.equals("互动课堂")) {
            return R.mipmap.hudongketang_0_1;
        } else if (partName.equals("互动课堂-1")) {
            return R.mipmap.hudongketang_1_1;
        } else if (partName.equals("互动课堂-2")) {
            return R.mipmap.hudongketang_2_1;
        } else if (partName.equals("自拼复习")) {
            return R.mipmap.zipinfuxi_0_1;
        } else if (partName.equals("自拼复习-1")) {
            return R.mipmap.zipinfuxi_1_1;
        } else if (partName.equals("自拼复习-2")) {
            return R.mipmap.zipinfuxi_2_1;
        } else if (partName.equals("单词歌谣")) {
            return R.mipmap.dancigeyao_1;
        } else if (partName.equals("歌曲导学")) {
            return R.mipmap.gequdaoxue_icon;
        } else if (partName.equals("自拼练习")) {
            return R.mipmap.zipinlianxi_icon;
        } else if (partName.equals("自拼跟读")) {
            return R.mipmap.zipingendu_icon;
        } else if (partName.equals("歌曲表演")) {
            return R.mipmap.gequbiaoyan_icon;
        } else if (partName.equals("复习歌曲")) {
            return R.mipmap.fuxigequ_icon;
        } else if (partName.equals("拓展歌曲")) {
            return R.mipmap.tuozhangequ_icon;
        } else if (partName.equals("单词游戏")) {
            return R.mipmap.danciyouxi_icon;
        } else if (partName.equals("手工游戏")) {
            return R.mipmap.shougongyouxi_icon;
        } else if (partName.equals("手工时间")) {
            return R.mipmap.shougongyouxi_icon;
        } else if (partName.equals("手语教学")) {
            return R.mipmap.shouyujiaoxue_icon;
        } else if (partName.equals("外教导学")) {
            return R.mipmap.waijiaodaoxue_icon;
        } else if (partName.equals("我的认知书")) {
            return R.mipmap.woderenzhishu_icon;
        } else if (partName.equals("我要上幼儿园")) {
            return R.mipmap.woyaoshangyoueryuan_icon;
        } else if (partName.equals("游戏涂鸦")) {
            return R.mipmap.youxituya_icon;
        } else if (partName.equals("我的绘本")) {
            return R.mipmap.wodehuiben_icon;
        } else if (partName.equals("课程报告")) {
            return R.mipmap.kechengbaogao_icon;
        } else if (partName.equals("单词时间")) {
            return R.mipmap.dancishijian_icon;
        } else if (partName.equals("拼读导学")) {
            return R.mipmap.pindudaoxue_icon;
        } else if (partName.equals("拼读复习")) {
            return R.mipmap.pindufuxi_icon;
        } else if (partName.equals("拼读歌谣")) {
            return R.mipmap.pindugeyao_icon;
        } else if (partName.equals("拼读故事")) {
            return R.mipmap.pindugushi_icon;
        } else if (partName.equals("拼读游戏")) {
            return R.mipmap.pinduyouxi_icon;
        } else if (partName.equals("字母游戏")) {
            return R.mipmap.zimuyouxi_icon;
        } else if (partName.equals("单词听力")) {
            return R.mipmap.pindudaoxue_icon;
        } else if (partName.equals("字母识别")) {
            return R.mipmap.zimuyouxi_icon;
        } else if (partName.equals("句子听力")) {
            return R.mipmap.danciyouxi_icon;
        } else if (partName.equals("多元智能")) {
            return R.mipmap.siweidaotu_icon;
        } else if (partName.equals("拼读能力")) {
            return R.mipmap.pindufuxi_icon;
        } else if (partName.equals("单词发音")) {
            return R.mipmap.dancishijian_icon;
        } else if (partName.contains("歌曲")) {
            return R.mipmap.gequxinshang_icon;
        } else if (partName.contains("思维")) {
            return R.mipmap.siweidaotu_icon;
        } else if (partName.contains("跟读")) {
            return R.mipmap.dancigendu_icon;
        } else {
            // Unknown names get gequxinshang_icon, the same id as the "歌曲" fallback, so callers
            // always receive a resource id and never a sentinel value.
            return R.mipmap.gequxinshang_icon;
        }
    }

    /**
     * Returns the grayscale cover id. Its branch order and name set match getCoverRes, including
     * the exact "思维导图" branch. The ids are the colour cover ids with a _gray suffix.
     */
    public static int getGrayCoverRes(String partName) {
        if (partName.equals("长句判断")) {
            return R.mipmap.changjupanduan_cover_gray;
        } else if (partName.equals("短句判断")) {
            return R.mipmap.duanjupanduan_cover_gray;
        } else if (partName.equals("辨图识词")) {
            return R.mipmap.biantushici_cover_gray;
        } else if (partName.equals("单词拼写")) {
            return R.mipmap.dancipinxie_cover_gray;
        } else if (partName.equals("句子朗读")) {
            return R.mipmap.juzilangdu_cover_gray;
        } else if (partName.equals("看图识词")) {
            return R.mipmap.kantushici_cover_gray;
        } else if (partName.equals("听音选图")) {
            return R.mipmap.tingyinxuantu_cover_gray;
        } else if (partName.equals("听音选字母")) {
            return R.mipmap.tingyinxuanzimu_cover_gray;
        } else if (partName.equals("字母配对")) {
            return R.mipmap.zimupeidui_cover_gray;
        } else if (partName.equals("拼读故事-1")) {
            return R.mipmap.pindugushi_1_cover_gray;
        } else if (partName.equals("拼读故事-2")) {
            return R.mipmap.pindugushi_2_cover_gray;
        } else if (partName.equals("拼读歌谣-1")) {
            return R.mipmap.pindugeyao_1_cover_gray;
        } else if (partName.equals("拼读歌谣-2")) {
            return R.mipmap.pindugeyao_2_cover_gray;
        } else if (partName.equals("互动课堂")) {
            return R.mipmap.hudongketang_0_2_gray;
        } else if (partName.equals("互动课堂-1")) {
            return R.mipmap.hudongketang_1_2_gray;
        } else if (partName.equals("互动课堂-2")) {
            return R.mipmap.hudongketang_2_2_gray;
        } else if (partName.equals("自拼复习")) {
            return R.mipmap.zipinfuxi_0_2_gray;
        } else if (partName.equals("自拼复习-1")) {
            return R.mipmap.zipinfuxi_1_2_gray;
        } else if (partName.equals("自拼复习-2")) {
            return R.mipmap.zipinfuxi_2_2_gray;
        } else if (partName.equals("单词歌谣")) {
            return R.mipmap.dancigeyao_2_gray;
        } else if (partName.equals("歌曲导学")) {
            return R.mipmap.gequdaoxue_cover_gray;
        } else if (partName.equals("自拼练习")) {
            return R.mipmap.zipinlianxi_cover_gray;
        } else if (partName.equals("自拼跟读")) {
            return R.mipmap.zipingendu_cover_gray;
        } else if (partName.equals("歌曲表演")) {
            return R.mipmap.gequbiaoyan_cover_gray;
        } else if (partName.equals("复习歌曲")) {
            return R.mipmap.fuxigequ_cover_gray;
        } else if (partName.equals("拓展歌曲")) {
            return R.mipmap.tuozhangequ_cover_gray;
        } else if (partName.equals("单词游戏")) {
            return R.mipmap.danciyouxi_cover_gray;
        } else if (partName.equals("手工游戏")) {
            return R.mipmap.shougongyouxi_cover_gray;
        } else if (partName.equals("手工时间")) {
            return R.mipmap.shougongyouxi_cover_gray;
        } else if (partName.equals("手语教学")) {
            return R.mipmap.shouyujiaoxue_cover_gray;
        } else if (partName.equals("外教导学")) {
            return R.mipmap.waijiaodaoxue_cover_gray;
        } else if (partName.equals("我的认知书")) {
            return R.mipmap.woderenzhishu_cover_gray;
        } else if (partName.equals("我要上幼儿园")) {
            return R.mipmap.woyaoshangyoueryuan_cover_gray;
        } else if (partName.equals("游戏涂鸦")) {
            return R.mipmap.youxituya_cover_gray;
        } else if (partName.equals("思维导图")) {
            return R.mipmap.siweidaotu_cover_gray;
        } else if (partName.equals("我的绘本")) {
            return R.mipmap.wodehuiben_cover_gray;
        } else if (partName.equals("课程报告")) {
            return R.mipmap.kechengbaogao_cover_gray;
        } else if (partName.equals("单词时间")) {
            return R.mipmap.dancishijian_cover_gray;
        } else if (partName.equals("拼读导学")) {
            return R.mipmap.pindudaoxue_cover_gray;
        } else if (partName.equals("拼读复习")) {
            return R.mipmap.pindufuxi_cover_gray;
        } else if (partName.equals("拼读歌谣")) {
            return R.mipmap.pindugeyao_cover_gray;
        } else if (partName.equals("拼读故事")) {
            return R.mipmap.pindugushi_cover_gray;
        } else if (partName.equals("拼读游戏")) {
            return R.mipmap.pinduyouxi_cover_gray;
        } else if (partName.equals("字母游戏")) {
            return R.mipmap.zimuyouxi_cover_gray;
        } else if (partName.equals("单词听力")) {
            return R.mipmap.pindudaoxue_cover_gray;
        } else if (partName.equals("字母识别")) {
            return R.mipmap.zimuyouxi_cover_gray;
        } else if (partName.equals("句子听力")) {
            return R.mipmap.danciyouxi_cover_gray;
        } else if (partName.equals("多元智能")) {
            return R.mipmap.siweidaotu_cover_gray;
        } else if (partName.equals("拼读能力")) {
            return R.mipmap.pindufuxi_cover_gray;
        } else if (partName.equals("单词发音")) {
            return R.mipmap.dancishijian_cover_gray;
        } else if (partName.contains("歌曲")) {
            return R.mipmap.gequxinshang_cover_gray;
        } else if (partName.contains("思维")) {
            return R.mipmap.siweidaotu_cover_gray;
        } else if (partName.contains("跟读")) {
            return R.mipmap.danchigendu_cover_gray;
        } else {
            // Default grayscale cover for unmatched or empty names, shared with the "歌曲" fallback.
            return R.mipmap.gequxinshang_cover_gray;
        }
    }

    /**
     * Returns the grayscale icon id. It mirrors getIconRes, including the missing exact "思维导图"
     * branch, with _gray appended to each id.
     */
    public static int getGrayIconRes(String partName) {
        if (partName.equals("长句判断")) {
            return R.mipmap.changjupanduan_icon_gray;
        } else if (partName.equals("短句判断")) {
            return R.mipmap.duanjupanduan_icon_gray;
        } else if (partName.equals("辨图识词")) {
            return R.mipmap.biantushici_icon_gray;
        } else if (partName.equals("单词拼写")) {
            return R.mipmap.dancipinxie_icon_gray;
        } else if (partName.equals("句子朗读")) {
            return R.mipmap.juzilangdu_icon_gray;
        } else if (partName.equals("看图识词")) {
            return R.mipmap.kantushici_icon_gray;
        } else if (partName.equals("听音选图")) {
            return R.mipmap.tingyinxuantu_icon_gray;
        } else if (partName.equals("听音选字母")) {
            return R.mipmap.tingyinxuanzimu_icon_gray;
        } else if (partName.equals("字母配对")) {
            return R.mipmap.zimupeidui_icon_gray;
        } else if (partName.equals("拼读故事-1")) {
            return R.mipmap.pindugushi_1_icon_gray;
        } else if (partName.equals("拼读故事-2")) {
            return R.mipmap.pindugushi_2_icon_gray;
        } else if (partName.equals("拼读歌谣-1")) {
            return R.mipmap.pindugeyao_1_icon_gray;
        } else if (partName.equals("拼读歌谣-2")) {
            return R.mipmap.pindugeyao_2_icon_gray;
        } else if (partName.equals("互动课堂")) {
            return R.mipmap.hudongketang_0_1_gray;
        } else if (partName.equals("互动课堂-1")) {
            return R.mipmap.hudongketang_1_1_gray;
        } else if (partName.equals("互动课堂-2")) {
            return R.mipmap.hudongketang_2_1_gray;
        } else if (partName.equals("自拼复习")) {
            return R.mipmap.zipinfuxi_0_1_gray;
        } else if (partName.equals("自拼复习-1")) {
            return R.mipmap.zipinfuxi_1_1_gray;
        } else if (partName.equals("自拼复习-2")) {
            return R.mipmap.zipinfuxi_2_1_gray;
        } else if (partName.equals("单词歌谣")) {
            return R.mipmap.dancigeyao_1_gray;
        } else if (partName.equals("歌曲导学")) {
            return R.mipmap.gequdaoxue_icon_gray;
        } else if (partName.equals("自拼练习")) {
            return R.mipmap.zipinlianxi_icon_gray;
        } else if (partName.equals("自拼跟读")) {
            return R.mipmap.zipingendu_icon_gray;
        } else if (partName.equals("歌曲表演")) {
            return R.mipmap.gequbiaoyan_icon_gray;
        } else if (partName.equals("复习歌曲")) {
            return R.mipmap.fuxigequ_icon_gray;
        } else if (partName.equals("拓展歌曲")) {
            return R.mipmap.tuozhangequ_icon_gray;
        } else if (partName.equals("单词游戏")) {
            return R.mipmap.danciyouxi_icon_gray;
        } else if (partName.equals("手工游戏")) {
            return R.mipmap.shougongyouxi_icon_gray;
        } else if (partName.equals("手工时间")) {
            return R.mipmap.shougongyouxi_icon_gray;
        } else if (partName.equals("手语教学")) {
            return R.mipmap.shouyujiaoxue_icon_gray;
        } else if (partName.equals("外教导学")) {
            return R.mipmap.waijiaodaoxue_icon_gray;
        } else if (partName.equals("我的认知书")) {
            return R.mipmap.woderenzhishu_icon_gray;
        } else if (partName.equals("我要上幼儿园")) {
            return R.mipmap.woyaoshangyoueryuan_icon_gray;
        } else if (partName.equals("游戏涂鸦")) {
            return R.mipmap.youxituya_icon_gray;
        } else if (partName.equals("我的绘本")) {
            return R.mipmap.wodehuiben_icon_gray;
        } else if (partName.equals("课程报告")) {
            return R.mipmap.kechengbaogao_icon_gray;
        } else if (partName.equals("单词时间")) {
            return R.mipmap.dancishijian_icon_gray;
        } else if (partName.equals("拼读导学")) {
            return R.mipmap.pindudaoxue_icon_gray;
        } else if (partName.equals("拼读复习")) {
            return R.mipmap.pindufuxi_icon_gray;
        } else if (partName.equals("拼读歌谣")) {
            return R.mipmap.pindugeyao_icon_gray;
        } else if (partName.equals("拼读故事")) {
            return R.mipmap.pindugushi_icon_gray;
        } else if (partName.equals("拼读游戏")) {
            return R.mipmap.pinduyouxi_icon_gray;
        } else if (partName.equals("字母游戏")) {
            return R.mipmap.zimuyouxi_icon_gray;
        } else if (partName.equals("单词听力")) {
            return R.mipmap.pindudaoxue_icon_gray;
        } else if (partName.equals("字母识别")) {
            return R.mipmap.zimuyouxi_icon_gray;
        } else if (partName.equals("句子听力")) {
            return R.mipmap.danciyouxi_icon_gray;
        } else if (partName.equals("多元智能")) {
            return R.mipmap.siweidaotu_icon_gray;
        } else if (partName.equals("拼读能力")) {
            return R.mipmap.pindufuxi_icon_gray;
        } else if (partName.equals("单词发音")) {
            return R.mipmap.dancishijian_icon_gray;
        } else if (partName.contains("歌曲")) {
            return R.mipmap.gequxinshang_icon_gray;
        } else if (partName.contains("思维")) {
            return R.mipmap.siweidaotu_icon_gray;
        } else if (partName.contains("跟读")) {
            return R.mipmap.danchigendu_icon_gray;
        } else {
            // Unmatched names, including the empty string, get gequxinshang_icon_gray, the same id
            // as the "歌曲" fallback.
            return R.mipmap.gequxinshang_icon_gray;
        }
    }

}
