/*
 * Query form for notices that reuses every Notices field and adds none, so a title is matched with
 * LIKE.
 */
package com.evlavik.dao.system.dto;

import com.evlavik.dao.system.model.Notices;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("通知待办查询")
public class NoticesDTO extends Notices {
}
