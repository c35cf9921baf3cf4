/*
 * Dictionary entry for table system_dict_data. dictCode names the dictionary, and each row pairs a
 * label with a code inside it.
 */
package com.evlavik.dao.system.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("字典数据")
@TableName("system_dict_data")
public class SystemDictData extends BaseModel {

    @ApiModelProperty("字典类型")
    private String dictCode;

    @ApiModelProperty("键")
    private String label;

    @ApiModelProperty("值")
    private String code;
}
