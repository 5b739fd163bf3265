/*
 * Holds one banner response as plain nested beans: the top level carries a data part, a meta part
 * and a trace id. Data leads to msg, msg to a list of banners, each banner to a list of data
 * entries, and each entry to a list of images, the leaves that hold display and link fields. No
 * class here checks or fills in values, so any field or list may be null. Callers walk the tree
 * top-down and must guard each level. Only the image leaf overrides toString.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.entity;

import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;

import java.util.List;

public class CourseBannerEntity {

    /**
     * Payload branch. It stays null until set or assigned, so reading data.msg without a check can
     * throw NullPointerException.
     */
    public DataBean data;
    /**
     * Status branch, kept separate from data; nothing here makes one depend on the other, so
     * either can be present without the other.
     */
    public MetaBean meta;
    /**
     * Stored as given and never read by any code in this file.
     */
    public String traceId;

    /**
     * The public field and this accessor share one storage slot, so a write through either path is
     * seen by both.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Middle layer between the response and the banner lists; it adds no logic of its own.
     */
    public static class DataBean {

        /**
         * Typed as Object, so the count can arrive as any type; callers must test it with
         * instanceof before casting, or a wrong cast throws ClassCastException.
         */
        public Object count;
        public MsgBean msg;

        public Object getCount() {
            return count;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public MsgBean getMsg() {
            return msg;
        }

        public void setMsg(MsgBean msg) {
            this.msg = msg;
        }

        /**
         * Of its nine fields, only kids_banner has a concrete element type; the other eight are
         * untyped Object slots that this code carries but never inspects.
         */
        public static class MsgBean {

            /**
             * Like the other Object fields below, it may hold any value or null, so a reader must
             * check its runtime type before use.
             */
            public Object kids_back;
            public Object kids_consultation;
            public Object kids_data;
            public Object kids_display;
            public Object kids_floor;
            public Object kids_nav;
            public Object kids_recommend;
            public Object kids_type;
            /**
             * Null when never set, not an empty list, so loops over it need a null check first.
             */
            public List<KidsBannerBean> kids_banner;

            public Object getKids_back() {
                return kids_back;
            }

            public void setKids_back(Object kids_back) {
                this.kids_back = kids_back;
            }

            public Object getKids_consultation() {
                return kids_consultation;
            }

            public void setKids_consultation(Object kids_consultation) {
                this.kids_consultation = kids_consultation;
            }

            public Object getKids_data() {
                return kids_data;
            }

            public void setKids_data(Object kids_data) {
                this.kids_data = kids_data;
            }

            public Object getKids_display() {
                return kids_display;
            }

            public void setKids_display(Object kids_display) {
                this.kids_display = kids_display;
            }

            public Object getKids_floor() {
                return kids_floor;
            }

            public void setKids_floor(Object kids_floor) {
                this.kids_floor = kids_floor;
            }

            public Object getKids_nav() {
                return kids_nav;
            }

            public void setKids_nav(Object kids_nav) {
                this.kids_nav = kids_nav;
            }

            public Object getKids_recommend() {
                return kids_recommend;
            }

            public void setKids_recommend(Object kids_recommend) {
                this.kids_recommend = kids_recommend;
            }

            public Object getKids_type() {
                return kids_type;
            }

            public void setKids_type(Object kids_type) {
                this.kids_type = kids_type;
            }

            /**
             * Returns the stored list itself, not a copy, so adding or removing elements through
             * the result changes this bean.
             */
            public List<KidsBannerBean> getKids_banner() {
                return kids_banner;
            }

            public void setKids_banner(List<KidsBannerBean> kids_banner) {
                this.kids_banner = kids_banner;
            }

            /**
             * One banner group: text fields plus a list of data entries that hold the actual
             * images.
             */
            public static class KidsBannerBean {

                public String slogan;
                public String title;
                /**
                 * Kept as plain text with no check against any set of codes; any string or null is
                 * stored as is.
                 */
                public String tmpCode;
                /**
                 * May be null or empty; each entry in turn carries its own image list.
                 */
                public List<DataListBean> dataList;

                public String getSlogan() {
                    return slogan;
                }

                public void setSlogan(String slogan) {
                    this.slogan = slogan;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTmpCode() {
                    return tmpCode;
                }

                public void setTmpCode(String tmpCode) {
                    this.tmpCode = tmpCode;
                }

                public List<DataListBean> getDataList() {
                    return dataList;
                }

                public void setDataList(List<DataListBean> dataList) {
                    this.dataList = dataList;
                }

                /**
                 * Inner level between a banner group and its images, pairing an untyped flag with
                 * the image list.
                 */
                public static class DataListBean {

                    /**
                     * Despite the "is" prefix, this is an Object, not a boolean, so the stored
                     * value may be any type and needs a type check before use as a flag.
                     */
                    public Object isWhitelist;
                    /**
                     * Null when never set; the elements are the leaf beans that carry the display
                     * and link data.
                     */
                    public List<ImagesBean> images;

                    public Object getIsWhitelist() {
                        return isWhitelist;
                    }

                    public void setIsWhitelist(Object isWhitelist) {
                        this.isWhitelist = isWhitelist;
                    }

                    public List<ImagesBean> getImages() {
                        return images;
                    }

                    public void setImages(List<ImagesBean> images) {
                        this.images = images;
                    }

                    /**
                     * Leaf of the tree: one displayable item. It holds text, a link target, an
                     * index and a nested ItemShowInfo, and has no checks of its own.
                     */
                    public static class ImagesBean {

                        public Object colorValue;
                        public Object fdnCode;
                        public String id;
                        /**
                         * A primitive int, so an item whose index was never set reads as 0 and
                         * cannot be told apart from one set to 0.
                         */
                        public int idx;
                        public String imgSrc;
                        public Object ipType;
                        /**
                         * Reference to a separate bean, shared rather than copied, so changes to
                         * it are seen wherever the same object is held.
                         */
                        public ItemShowInfo itemShowInfo;
                        public String linkUrl;
                        public String pointCode;
                        /**
                         * Kept as text, so any arithmetic needs parsing first; a non-numeric value
                         * such as "" fails with NumberFormatException.
                         */
                        public String price;
                        public String scheduledId;
                        public String searchDesc;
                        public String searchKey;
                        public String slogan;
                        public String targetId;
                        public String targetType;
                        public String title;
                        public Object topicItemId;
                        public String videoWord;

                        public Object getColorValue() {
                            return colorValue;
                        }

                        public void setColorValue(Object colorValue) {
                            this.colorValue = colorValue;
                        }

                        public Object getFdnCode() {
                            return fdnCode;
                        }

                        public void setFdnCode(Object fdnCode) {
                            this.fdnCode = fdnCode;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public int getIdx() {
                            return idx;
                        }

                        public void setIdx(int idx) {
                            this.idx = idx;
                        }

                        public String getImgSrc() {
                            return imgSrc;
                        }

                        public void setImgSrc(String imgSrc) {
                            this.imgSrc = imgSrc;
                        }

                        public Object getIpType() {
                            return ipType;
                        }

                        public void setIpType(Object ipType) {
                            this.ipType = ipType;
                        }

                        public ItemShowInfo getItemShowInfo() {
                            return itemShowInfo;
                        }

                        public void setItemShowInfo(ItemShowInfo itemShowInfo) {
                            this.itemShowInfo = itemShowInfo;
                        }

                        public String getLinkUrl() {
                            return linkUrl;
                        }

                        public void setLinkUrl(String linkUrl) {
                            this.linkUrl = linkUrl;
                        }

                        public String getPointCode() {
                            return pointCode;
                        }

                        public void setPointCode(String pointCode) {
                            this.pointCode = pointCode;
                        }

                        public String getPrice() {
                            return price;
                        }

                        public void setPrice(String price) {
                            this.price = price;
                        }

                        public String getScheduledId() {
                            return scheduledId;
                        }

                        public void setScheduledId(String scheduledId) {
                            this.scheduledId = scheduledId;
                        }

                        public String getSearchDesc() {
                            return searchDesc;
                        }

                        public void setSearchDesc(String searchDesc) {
                            this.searchDesc = searchDesc;
                        }

                        public String getSearchKey() {
                            return searchKey;
                        }

                        public void setSearchKey(String searchKey) {
                            this.searchKey = searchKey;
                        }

                        public String getSlogan() {
                            return slogan;
                        }

                        public void setSlogan(String slogan) {
                            this.slogan = slogan;
                        }

                        public String getTargetId() {
                            return targetId;
                        }

                        public void setTargetId(String targetId) {
                            this.targetId = targetId;
                        }

                        public String getTargetType() {
                            return targetType;
                        }

                        public void setTargetType(String targetType) {
                            this.targetType = targetType;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public Object getTopicItemId() {
                            return topicItemId;
                        }

                        public void setTopicItemId(Object topicItemId) {
                            this.topicItemId = topicItemId;
                        }

                        public String getVideoWord() {
                            return videoWord;
                        }

                        public void setVideoWord(String videoWord) {
                            this.videoWord = videoWord;
                        }

                        @Override
                        public String toString() {
                            // Prints all 19 fields. String fields appear in single quotes, so a
                            // null id appears as id='null'. Object fields, idx and itemShowInfo
                            // appear without quotes through string concatenation, so a null
                            // colorValue appears as colorValue=null. itemShowInfo is printed with
                            // its own toString.
                            return "ImagesBean{" +
                                    "id='" + id + '\'' +
                                    ", title='" + title + '\'' +
                                    ", slogan='" + slogan + '\'' +
                                    ", imgSrc='" + imgSrc + '\'' +
                                    ", linkUrl='" + linkUrl + '\'' +
                                    ", idx=" + idx +
                                    ", targetType='" + targetType + '\'' +
                                    ", targetId='" + targetId + '\'' +
                                    ", price='" + price + '\'' +
                                    ", videoWord='" + videoWord + '\'' +
                                    ", scheduledId='" + scheduledId + '\'' +
                                    ", searchKey='" + searchKey + '\'' +
                                    ", searchDesc='" + searchDesc + '\'' +
                                    ", colorValue=" + colorValue +
                                    ", topicItemId=" + topicItemId +
                                    ", ipType=" + ipType +
                                    ", fdnCode=" + fdnCode +
                                    ", pointCode='" + pointCode + '\'' +
                                    ", itemShowInfo=" + itemShowInfo +
                                    '}';
                        }
                    }
                }
            }
        }
    }

    /**
     * Status branch with four text fields; nothing here parses or checks them.
     */
    public static class MetaBean {

        /**
         * A String, so numeric codes must be compared as text, for example "200".equals(code), not
         * by number.
         */
        public String code;
        public String message;
        /**
         * Kept as a String, not a boolean, so a test must compare the text, for example
         * "true".equals(success); a null value simply fails that test.
         */
        public String success;
        /**
         * Stored as unparsed text; nothing here converts it to a date or time type.
         */
        public String time;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
