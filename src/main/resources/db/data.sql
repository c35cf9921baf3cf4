INSERT IGNORE INTO yw_temp_config (id, type, title, content, isdeleted) VALUES
  (1, 0, '催缴短信', '【园区】${customerName}您好，您有未缴费用${totalFee}元，请尽快缴纳。', 0),
  (2, 1, '缴费通知', '${customerName}您好：\n您有以下账单尚未结清：${billInfo}。\n合计${totalFee}元，请尽快缴纳。', 0),
  (3, 2, '缴费通知单', '${customerName}：\n您有以下账单尚未结清：${billInfo}。\n合计${totalFee}元，请于收到本通知后尽快缴纳。', 0);
