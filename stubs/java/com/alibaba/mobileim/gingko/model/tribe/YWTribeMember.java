// Stand-in for the IM SDK's tribe member: a type the app keeps in its invitation list.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
}
