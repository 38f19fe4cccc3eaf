/*
 * Wraps one event's details: a DataBean with times, address, notice and price, plus five nested
 * lists for contacts, products, experts, partner organisations and agenda items. Every class under
 * DataBean is Serializable so the whole object graph can go through Java serialization; this only
 * works if each list implementation held in those fields is serializable too. Only the products
 * can change after creation: their price, bedCount and totalMoney have setters, so a selection can
 * be recorded on them in place.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动（会议）详情
 */
public class MeetingListDao extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Prints data through the default Object.toString, because DataBean does not override it, so
     * the output shows a class name and hash rather than field values.
     */
    @Override
    public String toString() {
        return "MeetingListDao [data=" + data + "]";
    }

    /**
     * Holds all the event fields; the start and end times are strings, so any ordering or duration
     * check needs parsing first.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String intr;
        private String startTime;
        private String endTime;
        private String address;
        private String notice;
        /**
         * The event price is a double; an unassigned price reads 0.0, which cannot be told apart
         * from a real zero.
         */
        private double price;
        /**
         * Each nested list is null when unassigned, so check every one of them before iterating.
         */
        private List<ContactsBean> contacts;
        private List<ProductsBean> products;
        private List<ExpertsBean> experts;
        private List<PartnersBean> partners;
        private List<SchedulesBean> schedules;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntr() {
            return intr;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getNotice() {
            return notice;
        }

        public double getPrice() {
            return price;
        }

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public List<ExpertsBean> getExperts() {
            return experts;
        }

        public List<PartnersBean> getPartners() {
            return partners;
        }

        public List<SchedulesBean> getSchedules() {
            return schedules;
        }

        /**
         * A contact person whose phone number is kept as text, so leading zeros and symbols are
         * kept.
         */
        public static class ContactsBean implements Serializable {
            private String name;
            private String teleNum;

            public String getName() {
                return name;
            }

            public String getTeleNum() {
                return teleNum;
            }
        }

        /**
         * A product that can be bought; nothing here links totalMoney to productprice times
         * bedCount, so whoever changes one must update the other. For example, a price of 120.0
         * with a bedCount of 2 needs totalMoney set to 240.0.
         */
        public static class ProductsBean implements Serializable {
            private int id;
            private String productname;
            private String productdesc;
            private double productprice;
            /** 报名时选择的数量 */
            private int bedCount;
            private double totalMoney;

            public int getId() {
                return id;
            }

            public String getProductname() {
                return productname;
            }

            public String getProductdesc() {
                return productdesc;
            }

            public double getProductprice() {
                return productprice;
            }

            /**
             * Overwrites the price in place; totalMoney is not recomputed.
             */
            public void setProductprice(double productprice) {
                this.productprice = productprice;
            }

            public int getBedCount() {
                return bedCount;
            }

            /**
             * Stores the chosen count as given, with no range check, and leaves totalMoney
             * unchanged.
             */
            public void setBedCount(int bedCount) {
                this.bedCount = bedCount;
            }

            public double getTotalMoney() {
                return totalMoney;
            }

            /**
             * Stores the total as given; double sums can carry rounding noise, since 0.1 times 3
             * gives 0.30000000000000004, so format the value before showing it.
             */
            public void setTotalMoney(double totalMoney) {
                this.totalMoney = totalMoney;
            }
        }

        /**
         * A speaker with a name, title, remark and photo address, all strings.
         */
        public static class ExpertsBean implements Serializable {
            private String name;
            private String title;
            private String remark;
            private String photoUrl;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getRemark() {
                return remark;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }
        }

        /**
         * An organisation tied to the event; type gives its role, and values outside 1 to 3,
         * including the default 0, have no listed meaning.
         */
        public static class PartnersBean implements Serializable {
            /** 1 主办，2 承办，3 协办 */
            private int type;
            private String name;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * One agenda item; nothing here sorts by startTime, so the list keeps the order it was
         * filled in.
         */
        public static class SchedulesBean implements Serializable {
            private String title;
            private String content;
            private String startTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getStartTime() {
                return startTime;
            }
        }
    }

}
