/*
 * Person payload sent by HKService.addPerson and updatePerson; personList also deserializes each
 * page of the platform's person list into this type.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 海康人员新增、修改；人员列表的元素同名 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PersonRequest {

    private String personId;

    private String personName;

    private Integer gender;

    private String phoneNo;

    private String certificateNo;

    private String orgIndexCode;
}
