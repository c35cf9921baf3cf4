/*
 * Reminder template entity for table yw_temp_config. Type selects the channel (0 SMS, 1 email, 2
 * reminder file), and each row holds the title and content for that channel.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("催缴信息配置")
@TableName("yw_temp_config")
public class YwTempConfig extends BaseModel {

    @ApiModelProperty("类型 0短信 1邮件 2催缴文件")
    private Integer type;

    @ApiModelProperty("标题")
    private String title;

    @ApiModelProperty("内容")
    private String content;
}
