/*
 * A Member subtype that adds no fields or behavior of its own.
 */
package com.evlavik.dao.admin.response;

import com.evlavik.dao.business.model.Member;
import io.swagger.annotations.ApiModel;

@ApiModel("人员信息（含组织、岗位名称）")
public class MemberInfoDTO extends Member {
}
