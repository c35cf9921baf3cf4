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
