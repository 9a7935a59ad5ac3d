package com.sybenor.sybenor.address_manage.body;

import app.callback.BaseBody;

/**
 * Body of the address update call: no id (0) adds an address, an id edits that one. Region codes
 * travel as strings.
 */
public class UpdateAddressReqBody extends BaseBody {
    public long id;
    public String receiptName;
    public String receiptMobile;
    public String backupPhone;
    public boolean defaultAddress;
    public ReceiptAddress receiptAddress;

    public static class ReceiptAddress extends BaseBody {
        public String provinceCode;
        public String provinceName;
        public String cityCode;
        public String cityName;
        public String countryCode;
        public String countryName;
        public String detailAddress;
    }
}
