package com.sybenor.sybenor.address_manage.body;

import java.util.List;

import app.callback.BaseBody;

/** Result of the address list call: the child's delivery addresses, the default first. */
public class AddressListResponse extends BaseBody {
    public List<ResponseAddress.AddressBody> addresses;
}
