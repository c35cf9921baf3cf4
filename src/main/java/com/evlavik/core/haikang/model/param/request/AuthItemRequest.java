/*
 * Paged query for access permission entries, filtered by one person and one door resource. Both
 * constructors keep PageRequest's defaults of page 1 and size 500.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/** 海康门禁权限条目查询：人员 × 门禁点 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class AuthItemRequest extends PageRequest {

    private String personId;

    private String resourceIndexCode;
}
