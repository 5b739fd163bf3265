/*
 * Model of one store as parsed from the server, plus a selection flag and a list view type.
 * StoreFunction creates each one, copies the JSON fields in through the setters, and attaches a
 * LocationBean and a tag list. The business-hour, phone and address getters turn missing values
 * into empty strings, so views can show the result directly; the other getters return fields as
 * stored.
 */
package com.melrolix.wdbbw.kidsplace.module.store.entity;

import android.text.TextUtils;

import java.util.List;

public class StoreEntity {
	/**
	 * StoreFunction sets this to 1 when the item's id equals its selected id; otherwise it stays
	 * 0.
	 */
	public int isSel = 0;//是否被选中
	public String storeUrl;//门店URL
	public String business;//营业类型
	public String businessHour;//营业时间
	public String deleted;
	public String enabled;
	public String id;//门店主键
	public String image;//图片
	public String level;
	public LocationBean location;//地址信息
	public String name;//名称
	public String phoneNumber;//门店电话
	public String distance;//距离
	public String cardStoreNum;
	public List<String> tags;
	public String hasBean;
	public String latitudeStore;
	public String longitudeStore;
	public String code;
	public String state;
	/**
	 * Set by the constructor; StoreFunction builds every entity with 0 and then switches list
	 * entries to 1, while the single store1019 entry keeps 0.
	 */
	public int viewType;
	public boolean isOpenedQrCodePayment;//是否可以扫码支付，true是可以，false是不可以

	/**
	 * This is the only constructor, so callers must choose a view type up front.
	 */
	public StoreEntity(int viewType) {
		this.viewType = viewType;
	}

	public String getCardStoreNum() {
		return cardStoreNum;
	}

	public void setCardStoreNum(String cardStoreNum) {
		this.cardStoreNum = cardStoreNum;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLatitudeStore() {
		return latitudeStore;
	}

	public void setLatitudeStore(String latitudeStore) {
		this.latitudeStore = latitudeStore;
	}

	public String getLongitudeStore() {
		return longitudeStore;
	}

	public void setLongitudeStore(String longitudeStore) {
		this.longitudeStore = longitudeStore;
	}

	public String getHasBean() {
		return hasBean;
	}

	public void setHasBean(String hasBean) {
		this.hasBean = hasBean;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public int getIsSel() {
		return isSel;
	}

	public void setIsSel(int isSel) {
		this.isSel = isSel;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	/**
	 * Returns "" when business is null or empty, or when businessHour is the text "null"
	 * (Android's optString yields that for a JSON null); otherwise it returns businessHour as
	 * stored.
	 */
	public String getBusinessHour() {
		if (TextUtils.isEmpty(business) || "null".equals(businessHour)) {
			return "";
		} else {
			return businessHour;
		}
	}

	public void setBusinessHour(String businessHour) {
		this.businessHour = businessHour;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	public String getName() {
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			return name;
		} else {
			return name;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Maps null, "" and the text "null" to "", so a caller can display the result without a null
	 * check.
	 */
	public String getPhoneNumber() {
		if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)) {
			return "";
		} else {
			return phoneNumber;
		}
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isOpenedQrCodePayment() {
		return isOpenedQrCodePayment;
	}

	public void setOpenedQrCodePayment(boolean openedQrCodePayment) {
		isOpenedQrCodePayment = openedQrCodePayment;
	}

	/**
	 * Reads the raw fields rather than the getters, so businessHour and phoneNumber appear as
	 * stored; location prints through LocationBean's inherited Object toString.
	 */
	@Override
	public String toString() {
		return "StoreEntity{" + "isSel=" + isSel + ", storeUrl='" + storeUrl + '\'' + ", business='" + business + '\'' + ", businessHour='" + businessHour + '\'' + ", deleted='" + deleted + '\'' + ", enabled='" + enabled
			       + '\'' + ", id='" + id + '\'' + ", image='" + image + '\'' + ", level='" + level + '\'' + ", location=" + location + ", name='" + name + '\'' + ", phoneNumber='" + phoneNumber + '\'' + ", distance='"
			       + distance + '\'' + ", tags=" + tags + ", hasBean='" + hasBean + '\'' + ", latitudeStore='" + latitudeStore + '\'' + ", longitudeStore='" + longitudeStore + '\'' + ", code='" + code + '\'' + ", state='"
			       + state + '\'' + ", viewType=" + viewType + ", isOpenedQrCodePayment=" + isOpenedQrCodePayment + '}';
	}

	/**
	 * Address part of a store; StoreFunction fills only address and city, so district, point,
	 * province and street stay null.
	 */
	public static class LocationBean {
		/**
		 * Starts as "", so a fresh bean reports an empty address; setAddress can still store null
		 * or "null", and getAddress maps both back to "".
		 */
		public String address = "";//门店地址
		public String city;
		public String district;
		public PointBean point;
		public String province;
		public String street;

		public String getAddress() {
			if (TextUtils.isEmpty(address) || "null".equals(address)) {
				return "";
			} else {
				return address;
			}
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public PointBean getPoint() {
			return point;
		}

		public void setPoint(PointBean point) {
			this.point = point;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		/**
		 * Coordinates held as strings; StoreFunction never fills this and reads store coordinates
		 * into latitudeStore and longitudeStore instead.
		 */
		public static class PointBean {
			public String latitude;
			public String longitude;

			public String getLatitude() {
				return latitude;
			}

			public void setLatitude(String latitude) {
				this.latitude = latitude;
			}

			public String getLongitude() {
				return longitude;
			}

			public void setLongitude(String longitude) {
				this.longitude = longitude;
			}
		}
	}
}
