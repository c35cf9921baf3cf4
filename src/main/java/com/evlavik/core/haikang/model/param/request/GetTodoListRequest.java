/*
 * Paged to-do query for one userId; Lombok equality also compares the inherited paging fields.
 */
package com.evlavik.core.haikang.model.param.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 海康待办分页查询 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetTodoListRequest extends PageRequest {

    private String userId;
}
