// Stand-in for the Baidu location SDK (com.baidu.location.Address): the address parts of a fix.
package com.baidu.location;

public class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;

    public Address(String address, String province, String city, String cityCode, String district, String street) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
    }
}
