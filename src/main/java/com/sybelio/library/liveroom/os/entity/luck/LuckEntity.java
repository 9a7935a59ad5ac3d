/*
 * Plain data holders for a draw result, nested three levels with no logic. LuckEntity carries a
 * success flag and a DataBean. DataBean carries ids, a status string and a PrizeInfoBean.
 * PrizeInfoBean in turn holds one ReceiveListBean of contact and address fields. Setters store
 * whatever reference they are given and getters return it unchanged, so nested beans are shared,
 * not copied.
 */
package com.sybelio.library.liveroom.os.entity.luck;

/**
 * Until set, success is false and data is null, so callers should check both before reading into
 * data.
 */
public class LuckEntity {

    /**
     * Stays null until setData is called, and no getter here guards against that.
     */
    private DataBean data;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Unset int ids read as 0, so a missing id cannot be told apart from an id of zero.
     */
    public static class DataBean {

        private int activityId;
        private int awardsId;
        /**
         * A free string, not checked against any fixed set of values in this class.
         */
        private String lotteryDrawStatus;
        private PrizeInfoBean prizeInfo;
        /**
         * Stored beside activityId and awardsId with no link between them enforced here.
         */
        private int turnId;

        public int getActivityId() {
            return activityId;
        }

        public int getAwardsId() {
            return awardsId;
        }

        public String getLotteryDrawStatus() {
            return lotteryDrawStatus;
        }

        public PrizeInfoBean getPrizeInfo() {
            return prizeInfo;
        }

        public int getTurnId() {
            return turnId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setAwardsId(int awardsId) {
            this.awardsId = awardsId;
        }

        public void setLotteryDrawStatus(String lotteryDrawStatus) {
            this.lotteryDrawStatus = lotteryDrawStatus;
        }

        public void setPrizeInfo(PrizeInfoBean prizeInfo) {
            this.prizeInfo = prizeInfo;
        }

        public void setTurnId(int turnId) {
            this.turnId = turnId;
        }

        /**
         * Every field is a plain string or a nested bean and may be null, and type is a string
         * rather than an enum.
         */
        public static class PrizeInfoBean {

            /**
             * Kept as an opaque string with its spelling as written, and nothing here parses it.
             */
            private String bussinessVal;
            private String description;
            private String name;
            private String picture;
            /**
             * Holds a single ReceiveListBean, not a collection, despite the name.
             */
            private ReceiveListBean receiveList;
            private String type;

            public String getBussinessVal() {
                return bussinessVal;
            }

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }

            public ReceiveListBean getReceiveList() {
                return receiveList;
            }

            public String getType() {
                return type;
            }

            public void setBussinessVal(String bussinessVal) {
                this.bussinessVal = bussinessVal;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public void setReceiveList(ReceiveListBean receiveList) {
                this.receiveList = receiveList;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Six strings split an address into province, city, county and a free-form detail
             * line, plus a contact name and phone, and none of them are required.
             */
            public static class ReceiveListBean {

                private String cityName;
                private String countyName;
                private String detailAddress;
                private String phone;
                private String provinceName;
                private String userName;

                public String getCityName() {
                    return cityName;
                }

                public String getCountyName() {
                    return countyName;
                }

                public String getDetailAddress() {
                    return detailAddress;
                }

                public String getPhone() {
                    return phone;
                }

                public String getProvinceName() {
                    return provinceName;
                }

                public String getUserName() {
                    return userName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public void setCountyName(String countyName) {
                    this.countyName = countyName;
                }

                public void setDetailAddress(String detailAddress) {
                    this.detailAddress = detailAddress;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setProvinceName(String provinceName) {
                    this.provinceName = provinceName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }
    }
}
