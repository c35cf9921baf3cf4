-- FTP（stubs/FtpStub，2121）：地址、账号、文件访问前缀，及上传目录代码
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('FTP', 'FTP_HOST', '127.0.0.1'),
  ('FTP', 'FTP_PORT', '2121'),
  ('FTP', 'FTP_USERNAME', 'visits'),
  ('FTP', 'FTP_PWD', 'visits'),
  ('FTP', 'FTP_RESOURCE_PATH', 'ftp://127.0.0.1:2121/'),
  ('FTP', 'FILE_FOLDER', 'files/');

-- 阿里云 OSS（stubs/OssStub，18001）：桶、密钥、地址、对象访问前缀
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('OSS', 'BUCKETNAME', 'visits'),
  ('OSS', 'ACCESS_ID', 'visits'),
  ('OSS', 'ACCESS_KEY', 'visits-secret'),
  ('OSS', 'ENDPOINT', 'http://127.0.0.1:18001'),
  ('OSS', 'FTP_RESOURCE_PATH', 'http://127.0.0.1:18001/visits/');

-- 物业运营：默认催缴模板（短信、邮件、Word 通知单）
INSERT IGNORE INTO yw_temp_config (id, type, title, content, isdeleted) VALUES
  (1, 0, '催缴短信', '【园区】${customerName}您好，您有未缴费用${totalFee}元，请尽快缴纳。', 0),
  (2, 1, '缴费通知', '${customerName}您好：\n您有以下账单尚未结清：${billInfo}。\n合计${totalFee}元，请尽快缴纳。', 0),
  (3, 2, '缴费通知单', '${customerName}：\n您有以下账单尚未结清：${billInfo}。\n合计${totalFee}元，请于收到本通知后尽快缴纳。', 0);
-- 海康综合安防平台（stubs/HkPlatform，18002）：协议、地址、密钥、根组织编码
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('HK_PARAM', 'HK_HTTPS', 'http://'),
  ('HK_PARAM', 'HK_HOST', '127.0.0.1:18002'),
  ('HK_PARAM', 'HK_APPKEY', 'visits'),
  ('HK_PARAM', 'HK_APPSECRET', 'visits-secret'),
  ('HK_PARAM', 'HK_ROOT_ORG', 'root000000');

-- ERP（stubs/ErpStub，18003）：接口地址
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('ERP_PARAM', 'ERP_URL', 'http://127.0.0.1:18003');

-- 工作台：默认快捷菜单（用户未自选时显示）
INSERT IGNORE INTO yw_quick_model (id, name, icon, url, sortnum, is_default, isdeleted) VALUES
  (1, '工单管理', 'workorder', '/yw/workorder', 1, 1, 0),
  (2, '巡检任务', 'patrol', '/yw/patrolTask', 2, 1, 0),
  (3, '问题上报', 'problem', '/yw/problem', 3, 1, 0),
  (4, '出入库', 'stock', '/yw/outinbound', 4, 1, 0),
  (5, '设备台账', 'device', '/yw/device', 5, 0, 0);

-- 系统用户 1 admin，密码 123456（SHA-256(salt + 密码)）
INSERT IGNORE INTO system_user (id, username, password, salt, status, isdeleted) VALUES
  (1, 'admin', '60a84bbecf1414b2fe2e3d17ae84ae1b31d7d22e93341e4cfdc4b53840857d0f', 'visits', 0, 0);

-- 微信网页授权（stubs/WxStub，18004）：地址；访客公众号 VISITOR_APPID，运维公众号（阜宁运维）YW_APPID（密钥在 application.yml wx.secret）
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('WX_PARAM', 'WX_URL', 'http://127.0.0.1:18004'),
  ('WX_PARAM', 'VISITOR_APPID', 'wx-visitor'),
  ('WX_PARAM', 'YW_APPID', 'wx-yw');

-- 人员定时冻结：劳务与访客人员超过此天数无变动即冻结（0 不冻结）
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('MEMBER_PARAM', 'FREEZE_DAYS', '90');

-- 月台：WMS（stubs/WmsStub，18005）与 TMS（stubs/TmsStub，18006）的接口地址；入园等待、已叫号未作业的超时分钟数
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('WMS_PARAM', 'WMS_URL', 'http://127.0.0.1:18005'),
  ('TMS_PARAM', 'TMS_URL', 'http://127.0.0.1:18006'),
  ('PLATFORM_PARAM', 'CALL_IN_TIMEOUT', '30'),
  ('PLATFORM_PARAM', 'REPORT_TIMEOUT', '15');

-- 访客审批的通知：微信模板消息（obj_type 1 待审批提醒给审批人，2/3/4 预约通过、驳回、取消给访客）与短信（给访客）
INSERT IGNORE INTO wx_notice_config (id, obj_type, name, template_id, status, isdeleted) VALUES
  (1, 1, '访客待审批提醒', 'TPL-VISIT-APPROVE', 0, 0),
  (2, 2, '访客预约通过', 'TPL-VISIT-PASS', 0, 0),
  (3, 3, '访客预约驳回', 'TPL-VISIT-REJECT', 0, 0),
  (4, 4, '访客预约取消', 'TPL-VISIT-CANCEL', 0, 0);
INSERT IGNORE INTO sms_config (id, obj_type, name, content, status, isdeleted) VALUES
  (1, 2, '访客预约通过', '{name}您好，您{time}的来访预约已通过', 0, 0),
  (2, 3, '访客预约驳回', '{name}您好，您{time}的来访预约未通过', 0, 0),
  (3, 4, '访客预约取消', '{name}您好，您{time}的来访预约已取消', 0, 0);

-- 看板安防告警：海康事件类型码（逗号分隔），区域告警（越界侦测、区域入侵、进入区域、离开区域）与行为告警（徘徊、人员聚集、快速移动、停车）
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('HK_PARAM', 'HK_REGION_EVENTS', '131585,131586,131587,131588'),
  ('HK_PARAM', 'HK_BEHAVIOR_EVENTS', '131589,131590,131593,131596');

-- 安防平台门户免密登录：令牌有效秒数；可免密打开的菜单（HKService.getMenuUrl 的 type，逗号分隔）
INSERT IGNORE INTO system_dict_data (dict_code, label, code) VALUES
  ('HK_PARAM', 'HK_TOKEN_VALIDITY', '300'),
  ('HK_PARAM', 'HK_MENU_TYPES', '0,1,2,3');
