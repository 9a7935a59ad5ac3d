/*
 * Models a paged list of orders and moves it across Parcels. MyOrderInfo writes its order list
 * followed by the paging counters, each Order writes its own fields and its Product list, and each
 * Product writes its scalar fields. At every level writeToParcel is paired with a protected Parcel
 * constructor that reads the same fields in the same order, and a CREATOR that calls that
 * constructor. Order also defines equality over a subset of its fields, with a matching hash.
 */
package com.sybenor.sybenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.callback.BaseBody;

import java.util.ArrayList;
import java.util.List;

public class MyOrderInfo extends BaseBody implements Parcelable {

    /**
     * Written with writeList, so each element goes through Order's own Parcelable code on the way
     * out and on the way back.
     */
    public List<Order> orders;
    public int num;
    public int size;
    public int totalPages;
    public int totalElements;
    public long timestamp;
    public int noPayCount;

    public MyOrderInfo() {
    }


    public static class Order extends BaseBody implements Parcelable {
        public String payOrderId;//支付单号
        public int status; //状态码
        public String statusDesc; //状态描述
        public long date;//下单时间
        public String price; //金额
        public String courseId; //课程id
        public long segmentId;
        public String outOrderId; // 外部订单号
        public String courseName; //课程名
        public String expressNumber; //物流单号
        public String expressUrl;  //物流URL
        public int onsaleType;
        public List<Product> products;
        public String payStartTime;
        public String payEndTime;
        public String buttonStatus;
        public String isSuccess;
        public String callback;

        public Order() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Order order = (Order) o;

            return payOrderId.equals(order.payOrderId)
                    && status == order.status
                    && statusDesc.equals(order.statusDesc)
                    && date == order.date
                    && price.equals(order.price)
                    && courseId.equals(order.courseId)
                    && segmentId == order.segmentId
                    && outOrderId.equals(order.outOrderId)
                    && courseName.equals(order.courseName)
                    && expressNumber.equals(order.expressNumber);
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + payOrderId.hashCode();
            result = 31 * result + status;
            result = 31 * result + statusDesc.hashCode();
            result = 31 * result + (int) date;
            result = 31 * result + price.hashCode();
            result = 31 * result + courseId.hashCode();
            result = 31 * result + (int) segmentId;
            result = 31 * result + outOrderId.hashCode();
            result = 31 * result + courseName.hashCode();
            result = 31 * result + expressNumber.hashCode();
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.payOrderId);
            dest.writeInt(this.status);
            dest.writeString(this.statusDesc);
            dest.writeLong(this.date);
            dest.writeString(this.price);
            dest.writeString(this.courseId);
            dest.writeLong(this.segmentId);
            dest.writeString(this.outOrderId);
            dest.writeString(this.courseName);
            dest.writeString(this.expressNumber);
            dest.writeString(this.expressUrl);
            dest.writeInt(this.onsaleType);
            dest.writeList(this.products);
            dest.writeString(this.payStartTime);
            dest.writeString(this.payEndTime);
            dest.writeString(this.buttonStatus);
            dest.writeString(this.isSuccess);
            dest.writeString(this.callback);
        }

        protected Order(Parcel in) {
            this.payOrderId = in.readString();
            this.status = in.readInt();
            this.statusDesc = in.readString();
            this.date = in.readLong();
            this.price = in.readString();
            this.courseId = in.readString();
            this.segmentId = in.readLong();
            this.outOrderId = in.readString();
            this.courseName = in.readString();
            this.expressNumber = in.readString();
            this.expressUrl = in.readString();
            this.onsaleType = in.readInt();
            // readList adds into the list it is given, so an empty list is created first, and the
            // Product class loader lets it rebuild Product elements.
            this.products = new ArrayList<Product>();
            in.readList(this.products, Product.class.getClassLoader());
            this.payStartTime = in.readString();
            this.payEndTime = in.readString();
            this.buttonStatus = in.readString();
            this.isSuccess = in.readString();
            this.callback = in.readString();
        }

        /**
         * Lets Parcel readers rebuild an Order through the protected constructor; newArray returns
         * an array of the requested size filled with nulls.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel source) {
                return new Order(source);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };

        /**
         * Line item carried inside Order's products list; its realPrice is a float, while
         * Order.price is a string.
         */
        public static class Product extends BaseBody implements Parcelable {

            public long productId;
            public String productName;
            public float realPrice;
            public long segmentId;
            public String segmentName;
            public String startDate;
            public String teacherId;
            public String teacherName;
            public String teacherImage;

            public Product() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.productId);
                dest.writeString(this.productName);
                dest.writeFloat(this.realPrice);
                dest.writeLong(this.segmentId);
                dest.writeString(this.segmentName);
                dest.writeString(this.startDate);
                dest.writeString(this.teacherId);
                dest.writeString(this.teacherName);
                dest.writeString(this.teacherImage);
            }

            protected Product(Parcel in) {
                this.productId = in.readLong();
                this.productName = in.readString();
                this.realPrice = in.readFloat();
                this.segmentId = in.readLong();
                this.segmentName = in.readString();
                this.startDate = in.readString();
                this.teacherId = in.readString();
                this.teacherName = in.readString();
                this.teacherImage = in.readString();
            }

            public static final Creator<Product> CREATOR = new Creator<Product>() {
                @Override
                public Product createFromParcel(Parcel source) {
                    return new Product(source);
                }

                @Override
                public Product[] newArray(int size) {
                    return new Product[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.orders);
        dest.writeInt(this.num);
        dest.writeInt(this.size);
        dest.writeInt(this.totalPages);
        dest.writeInt(this.totalElements);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.noPayCount);
    }

    protected MyOrderInfo(Parcel in) {
        // A fresh list is needed because readList fills an existing list rather than returning a
        // new one.
        this.orders = new ArrayList<Order>();
        in.readList(this.orders, Order.class.getClassLoader());
        this.num = in.readInt();
        this.size = in.readInt();
        this.totalPages = in.readInt();
        this.totalElements = in.readInt();
        this.timestamp = in.readLong();
        this.noPayCount = in.readInt();
    }

    /**
     * Rebuilds a MyOrderInfo through the Parcel constructor; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<MyOrderInfo> CREATOR = new Creator<MyOrderInfo>() {
        @Override
        public MyOrderInfo createFromParcel(Parcel source) {
            return new MyOrderInfo(source);
        }

        @Override
        public MyOrderInfo[] newArray(int size) {
            return new MyOrderInfo[size];
        }
    };
}
