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
