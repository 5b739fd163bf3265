/*
 * Models a nested result holding a MetaBean status block and a DataBean that carries cart and
 * course identifiers, a teachingAids value and two lists of goods entries. The two list element
 * types share thirteen field names; the course type adds xet_id and courseNum, while the package
 * type adds typeName and xetId. No common supertype is declared, so the shared fields cannot be
 * read through one type. Every field is public, every accessor only reads or writes its own field,
 * prices, counts and flags are all Strings, and nothing creates the nested objects or lists, so
 * each level may be null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class ExchangeEntity {

    public MetaBean meta;
    public DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class MetaBean {

        /**
         * This MetaBean is a separate class from ExchangeClassEntity.MetaBean, which calls its
         * flag succ, so one cannot be assigned to the other. Here success and time are both
         * Strings.
         */
        public String code;
        public String message;
        public String success;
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

    public static class DataBean {

        /**
         * Identifiers are kept as text, so equality checks must use equals rather than ==, which
         * compares references.
         */
        public String cartId;
        public String courseId;
        /**
         * A single data-level String, separate from the isTeachingAids field on each list entry;
         * nothing here keeps the two consistent.
         */
        public String teachingAids;
        public List<GoodsCourseListBean> goodsCourseList;
        public List<GoodsPackageListBean> goodsPackageList;

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getTeachingAids() {
            return teachingAids;
        }

        public void setTeachingAids(String teachingAids) {
            this.teachingAids = teachingAids;
        }

        /**
         * Returns the stored list, not a copy, and getGoodsPackageList does the same, so changing
         * a returned list changes this object.
         */
        public List<GoodsCourseListBean> getGoodsCourseList() {
            return goodsCourseList;
        }

        /**
         * Replaces the reference as given; a null argument is stored, so later iteration must
         * check for null.
         */
        public void setGoodsCourseList(List<GoodsCourseListBean> goodsCourseList) {
            this.goodsCourseList = goodsCourseList;
        }

        public List<GoodsPackageListBean> getGoodsPackageList() {
            return goodsPackageList;
        }

        public void setGoodsPackageList(List<GoodsPackageListBean> goodsPackageList) {
            this.goodsPackageList = goodsPackageList;
        }

        /**
         * Its extra identifier is spelled xet_id, while the package entry has a similar field
         * spelled xetId, so the getters differ too (getXet_id versus getXetId).
         */
        public static class GoodsCourseListBean {

            public String bigImg;
            public String code;
            public String courseH5Url;
            public String goodsUrl;
            public String id;
            public String isTeachingAids;
            public String linePrice;
            public String name;
            /**
             * price and linePrice are Strings, so comparing them as text makes "9.9" greater than
             * "10.0"; parse both to numbers first.
             */
            public String price;
            public String priceUnit;
            public String smallImg;
            /**
             * Stored as text, so adding one by concatenation turns "41" into "411" instead of 42;
             * parse it before doing arithmetic.
             */
            public String studyNum;
            public String summary;
            public String xet_id;
            /**
             * Present only on course entries; GoodsPackageListBean has no such field.
             */
            public String courseNum;

            public String getBigImg() {
                return bigImg;
            }

            public void setBigImg(String bigImg) {
                this.bigImg = bigImg;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCourseH5Url() {
                return courseH5Url;
            }

            public void setCourseH5Url(String courseH5Url) {
                this.courseH5Url = courseH5Url;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public void setGoodsUrl(String goodsUrl) {
                this.goodsUrl = goodsUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsTeachingAids() {
                return isTeachingAids;
            }

            public void setIsTeachingAids(String isTeachingAids) {
                this.isTeachingAids = isTeachingAids;
            }

            public String getLinePrice() {
                return linePrice;
            }

            public void setLinePrice(String linePrice) {
                this.linePrice = linePrice;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public String getSmallImg() {
                return smallImg;
            }

            public void setSmallImg(String smallImg) {
                this.smallImg = smallImg;
            }

            public String getStudyNum() {
                return studyNum;
            }

            public void setStudyNum(String studyNum) {
                this.studyNum = studyNum;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getXet_id() {
                return xet_id;
            }

            public void setXet_id(String xet_id) {
                this.xet_id = xet_id;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }
        }

        /**
         * Beyond the shared fields, it adds typeName and xetId and has no courseNum.
         */
        public static class GoodsPackageListBean {

            public String bigImg;
            public String code;
            public String courseH5Url;
            public String goodsUrl;
            public String id;
            /**
             * Text rather than boolean, so a caller must tell null apart from any flag text.
             */
            public String isTeachingAids;
            public String linePrice;
            public String name;
            public String price;
            public String priceUnit;
            public String smallImg;
            public String studyNum;
            public String summary;
            public String typeName;
            public String xetId;

            public String getBigImg() {
                return bigImg;
            }

            public void setBigImg(String bigImg) {
                this.bigImg = bigImg;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCourseH5Url() {
                return courseH5Url;
            }

            public void setCourseH5Url(String courseH5Url) {
                this.courseH5Url = courseH5Url;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public void setGoodsUrl(String goodsUrl) {
                this.goodsUrl = goodsUrl;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsTeachingAids() {
                return isTeachingAids;
            }

            public void setIsTeachingAids(String isTeachingAids) {
                this.isTeachingAids = isTeachingAids;
            }

            public String getLinePrice() {
                return linePrice;
            }

            public void setLinePrice(String linePrice) {
                this.linePrice = linePrice;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public String getSmallImg() {
                return smallImg;
            }

            public void setSmallImg(String smallImg) {
                this.smallImg = smallImg;
            }

            public String getStudyNum() {
                return studyNum;
            }

            public void setStudyNum(String studyNum) {
                this.studyNum = studyNum;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getXetId() {
                return xetId;
            }

            public void setXetId(String xetId) {
                this.xetId = xetId;
            }
        }
    }
}
