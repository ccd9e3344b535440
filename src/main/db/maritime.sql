-- 题库 maritime.db: built by sqlite3 into R.raw.maritime.
-- Normal positions (1001..3001), their pos_sub links and pos_certsub come from the assets
-- (Splash.updatePosition); VIP positions (id*10) and pos_certsub_vip live here.

CREATE TABLE exam_update_time (list_update_time TEXT);
CREATE TABLE subject (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL UNIQUE, name TEXT, time INTEGER, num INTEGER);
CREATE TABLE position (_id INTEGER PRIMARY KEY, name TEXT, imgurl TEXT, description TEXT);
CREATE TABLE pos_sub (_id INTEGER PRIMARY KEY AUTOINCREMENT, position_id INTEGER, subject_id INTEGER);
CREATE TABLE shipton (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
CREATE TABLE shiptype (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT);
CREATE TABLE cert_position (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
CREATE TABLE pos_certsub (_id INTEGER PRIMARY KEY AUTOINCREMENT, shipton_id INTEGER, position_id INTEGER, shiptype_id INTEGER, subject_id INTEGER);
CREATE TABLE pos_certsub_vip (_id INTEGER PRIMARY KEY AUTOINCREMENT, shipton_id INTEGER, position_id INTEGER, shiptype_id INTEGER, subject_id INTEGER);
CREATE TABLE has_done (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, code TEXT);
CREATE TABLE my_fault (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, code TEXT, examid TEXT);
CREATE TABLE my_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, code TEXT);
CREATE TABLE exam (_id INTEGER PRIMARY KEY AUTOINCREMENT, score REAL, code TEXT, examid TEXT, costtime TEXT, date TEXT DEFAULT (datetime('now','localtime')));

INSERT INTO exam_update_time VALUES ('15/01/01');

INSERT INTO shipton (_id, name) VALUES (1,'3000总吨及以上'),(2,'500-3000总吨'),(3,'未满500总吨');
INSERT INTO shiptype (_id, type) VALUES (1,'散货船'),(2,'油船'),(3,'集装箱船'),(4,'客船');
INSERT INTO cert_position (_id, name) VALUES (1,'船长'),(2,'大副'),(3,'二/三副'),(4,'轮机长'),(5,'大管轮'),(6,'二/三管轮'),(7,'值班水手'),(8,'值班机工'),(9,'电子电气员'),(10,'GMDSS操作员');

-- mock exam: time minutes, num questions (each table holds more than num)
INSERT INTO subject (_id, code, name, time, num) VALUES
(1,'Z01','基本安全',10,5),
(2,'C01','航海学',10,5),
(3,'C02','船舶操纵与避碰',10,5),
(4,'S01','值班水手业务',10,5),
(5,'E01','主推进动力装置',10,5),
(6,'E02','船舶辅机',10,5),
(7,'Y01','值班机工业务',10,5),
(8,'T01','船舶电气与自动化',10,5),
(9,'T02','电子电气员业务',10,5),
(10,'R01','GMDSS综合业务',10,5);

INSERT INTO position (_id, name, imgurl, description) VALUES
(10010,'船长/驾驶员（VIP）','','海船船长及驾驶员适任考试，含历年考点。'),
(10020,'值班水手（VIP）','','海船值班水手适任考试，含历年考点。'),
(20010,'轮机员（VIP）','','海船轮机长及轮机员适任考试，含历年考点。'),
(20020,'值班机工（VIP）','','海船值班机工适任考试，含历年考点。'),
(20030,'电子技工（VIP）','','海船电子技工适任考试，含历年考点。'),
(20040,'电子电气员（VIP）','','海船电子电气员适任考试，含历年考点。'),
(30010,'GMDSS无线电操作员（VIP）','','GMDSS无线电操作员适任考试，含历年考点。');

INSERT INTO pos_sub (position_id, subject_id) VALUES
(10010,1),(10010,2),(10010,3),
(10020,1),(10020,4),
(20010,1),(20010,5),(20010,6),
(20020,1),(20020,7),
(20030,1),(20030,8),
(20040,1),(20040,8),(20040,9),
(30010,1),(30010,10);

-- shipton_id, position_id (cert_position), shiptype_id, subject_id
INSERT INTO pos_certsub_vip (shipton_id, position_id, shiptype_id, subject_id) VALUES
(1,1,1,1),(1,1,1,2),(1,1,1,3),
(2,3,3,1),(2,3,3,2),
(1,4,2,1),(1,4,2,5),(1,4,2,6),
(3,7,4,1),(3,7,4,4),
(2,8,1,1),(2,8,1,7),
(1,9,3,8),(1,9,3,9),
(3,10,4,10);


CREATE TABLE "Z01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "Z01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(101,'单选题','第一章 个人求生','第一节',1,'听到弃船警报信号（七短一长声）后，船员应：',NULL,'立即跳海','穿好救生衣到指定救生艇站集合','回房间收拾行李','继续手头工作','B','弃船信号后应穿好救生衣，到应变部署表指定的艇站集合。'),
(102,'单选题','第一章 个人求生','第一节',1,'穿着救生衣从高处跳水时，正确的做法是：',NULL,'头朝下跳入水中','一手捂住口鼻、一手压住救生衣，双脚并拢垂直跳下','张开双臂跳下','背朝水面倒下','B','应双脚并拢垂直入水，并压住救生衣以免冲脱。'),
(103,'单选题','第一章 个人求生','第一节',1,'落水者在冷水中等待救助时，为减少体热散失应：',NULL,'不停游泳保暖','脱去衣服','保持团身姿势，尽量减少活动','大量饮酒','C','团身姿势可减少体热散失，延长生存时间。'),
(100,'单选题','第一章 个人求生','第一节',1,'图中所示标志表示：','Z01/q1.png','救生艇','救生圈','集合地点','灭火器','C','该标志为应急集合地点标志。'),
(104,'单选题','第二章 防火与灭火','第一节',1,'燃烧的三要素是：',NULL,'可燃物、助燃物、着火源','水、空气、热量','可燃物、水、氧气','烟、火、热','A','缺少任一要素燃烧即不能发生。'),
(105,'单选题','第二章 防火与灭火','第一节',1,'电气设备着火时，首先应：',NULL,'用水扑救','切断电源','打开门窗通风','用泡沫灭火器扑救','B','先断电，再用二氧化碳或干粉灭火器扑救。'),
(106,'单选题','第二章 防火与灭火','第一节',1,'扑救油类火灾不宜使用：',NULL,'泡沫灭火器','干粉灭火器','直流水','二氧化碳灭火器','C','直流水会使燃油飞溅，扩大火势。'),
(107,'判断题','第二章 防火与灭火','第一节',1,'发现火情应立即报警。',NULL,'正确','错误','','','A','发现火情应立即发出警报并报告驾驶台。'),
(108,'单选题','第三章 基本急救','第一节',1,'对呼吸心跳骤停者进行心肺复苏时，胸外按压与人工呼吸的比例为：',NULL,'15:1','30:2','5:1','10:2','B','成人心肺复苏按压与通气之比为30:2。'),
(109,'单选题','第三章 基本急救','第一节',1,'对伤口进行止血时，最常用、最简便的方法是：',NULL,'止血带止血','直接压迫止血','冷敷','热敷','B','直接压迫止血简便有效。');

CREATE TABLE "C01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "C01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(201,'单选题','第一章 航海基础知识','第一节',1,'1海里等于多少米？',NULL,'1000','1609','1852','2000','C','1海里为1852米。'),
(202,'单选题','第一章 航海基础知识','第一节',1,'船速1节表示：',NULL,'每小时1千米','每小时1海里','每分钟1海里','每小时1英里','B','节是每小时航行的海里数。'),
(203,'单选题','第一章 航海基础知识','第一节',1,'地球上纬度的度量范围是：',NULL,'0°~90°','0°~180°','0°~360°','0°~45°','A','纬度自赤道向南北各量0°~90°。'),
(204,'单选题','第一章 航海基础知识','第一节',1,'经度的度量范围是：',NULL,'0°~90°','0°~180°','0°~360°','0°~60°','B','经度自格林尼治子午线向东西各量0°~180°。'),
(205,'单选题','第二章 航迹推算与定位','第一节',1,'真航向等于：',NULL,'罗航向加罗经差','磁航向减偏差','罗航向减自差','磁航向加自差','A','真航向=罗航向+罗经差。'),
(206,'单选题','第二章 航迹推算与定位','第一节',1,'用两条船位线相交确定船位时，两船位线交角最好接近：',NULL,'30°','60°','90°','150°','C','交角接近90°时船位误差最小。'),
(207,'单选题','第二章 航迹推算与定位','第一节',1,'航迹推算的起始点应选在：',NULL,'准确的船位','任意一点','海图中心','目的港','A','推算应从准确的观测船位开始。');

CREATE TABLE "C02" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "C02" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(301,'单选题','第一章 船舶操纵','第一节',1,'右旋单车船倒车时，船尾一般偏向：',NULL,'右','左','不偏转','无法确定','B','右旋单车船倒车时船尾偏左、船首偏右。'),
(302,'单选题','第一章 船舶操纵','第一节',1,'船舶在浅水区航行时，通常会出现：',NULL,'船速增加','船体下沉、舵效变差','吃水减小','舵效变好','B','浅水效应使船体下沉、舵效变差。'),
(303,'单选题','第二章 避碰规则','第一节',1,'《国际海上避碰规则》适用的船舶是指：',NULL,'在公海上的一切船舶','在公海以及连接公海而可供海船航行的一切水域中的在航船舶和锚泊船','除内河船舶之外的任何船','在公海以及连接公海而可供海船航行的一切水域中的一切船舶','D','规则第一条规定的适用范围。'),
(304,'单选题','第二章 避碰规则','第一节',1,'两艘机动船对遇有碰撞危险时，应：',NULL,'各自向左转向','各自向右转向','一船右转一船左转','保速保向','B','对遇局面两船均应向右转向。'),
(305,'单选题','第二章 避碰规则','第一节',1,'两艘机动船交叉相遇有碰撞危险时，让路船是：',NULL,'他船在本船右舷的船','他船在本船左舷的船','速度较快的船','吨位较小的船','A','有他船在本船右舷的船舶应给他船让路。'),
(306,'单选题','第二章 避碰规则','第一节',1,'船舶在能见度不良时应使用：',NULL,'安全航速','最高航速','经济航速','停车漂航','A','任何时候都应以安全航速行驶。'),
(307,'单选题','第二章 避碰规则','第一节',1,'一长声是指历时约：',NULL,'1秒','2秒','4~6秒','10秒','C','长声历时4~6秒，短声约1秒。');

CREATE TABLE "S01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "S01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(401,'单选题','第一章 航行值班','第一节',1,'水手在驾驶台操舵时，听到舵令“左舵十”应：',NULL,'立即操左舵10°并复诵','等待船长确认','操右舵10°','不必复诵','A','舵令应复诵并立即执行。'),
(402,'单选题','第一章 航行值班','第一节',1,'瞭望人员发现他船时，应向值班驾驶员报告其：',NULL,'船名','方位和大致距离','船籍港','吨位','B','报告物标的方位和距离。'),
(403,'单选题','第一章 航行值班','第一节',1,'“把定”舵令的含义是：',NULL,'舵回正','保持当时船首向','左满舵','停车','B','把定即稳住当时的船首向。'),
(404,'单选题','第一章 航行值班','第一节',1,'“正舵”舵令的含义是：',NULL,'舵角回到0°','保持航向','右舵5°','减速','A','正舵即将舵角回到0°。'),
(405,'单选题','第二章 船艺','第一节',1,'“八字结”主要用于：',NULL,'防止绳端从滑车中脱出','连接两根缆绳','系救生圈','吊货','A','八字结是绳端止索结。'),
(406,'单选题','第二章 船艺','第一节',1,'天气良好时抛锚，出链长度一般为水深的：',NULL,'1~2倍','3~4倍','10倍以上','与水深相等','B','良好天气下一般为水深的3~4倍。'),
(407,'判断题','第二章 船艺','第一节',1,'在进行舷外作业时必须系好安全带。',NULL,'正确','错误','','','A','舷外及高处作业必须系安全带。');

CREATE TABLE "E01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "E01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(501,'单选题','第一章 柴油机基础','第一节',1,'四冲程柴油机完成一个工作循环，曲轴转：',NULL,'1圈','2圈','3圈','4圈','B','四冲程柴油机每循环曲轴转两圈。'),
(502,'单选题','第一章 柴油机基础','第一节',1,'二冲程柴油机完成一个工作循环，曲轴转：',NULL,'1圈','2圈','半圈','4圈','A','二冲程柴油机每循环曲轴转一圈。'),
(503,'单选题','第一章 柴油机基础','第一节',1,'柴油机的压缩比是指：',NULL,'气缸总容积与燃烧室容积之比','工作容积与总容积之比','燃烧室容积与总容积之比','排气量与进气量之比','A','压缩比=气缸总容积/压缩室容积。'),
(504,'单选题','第一章 柴油机基础','第一节',1,'柴油机是依靠什么点燃燃料的：',NULL,'火花塞','压缩空气产生的高温','电热塞持续加热','明火','B','柴油机为压燃式内燃机。'),
(505,'单选题','第二章 柴油机系统','第一节',1,'柴油机冷却水温度过高的可能原因是：',NULL,'冷却水泵故障','负荷过小','海水温度过低','滑油压力过高','A','冷却水泵故障使冷却水流量不足。'),
(506,'单选题','第二章 柴油机系统','第一节',1,'燃油系统中分油机的作用是：',NULL,'加热燃油','分离燃油中的水分和杂质','提高燃油压力','冷却燃油','B','分油机用于净化燃油。'),
(507,'单选题','第二章 柴油机系统','第一节',1,'滑油的主要作用不包括：',NULL,'减磨','冷却','清洁','助燃','D','滑油有减磨、冷却、清洁、密封等作用。');

CREATE TABLE "E02" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "E02" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(601,'单选题','第一章 泵与压缩机','第一节',1,'离心泵启动前通常应：',NULL,'打开出口阀','关闭出口阀并灌泵引水','打开旁通阀','不需任何准备','B','封闭启动可减小启动电流，且泵内须充满液体。'),
(602,'单选题','第一章 泵与压缩机','第一节',1,'往复泵属于：',NULL,'叶轮式泵','容积式泵','喷射式泵','离心式泵','B','往复泵靠工作容积变化吸排液体。'),
(603,'单选题','第一章 泵与压缩机','第一节',1,'空气压缩机设置级间冷却的主要目的是：',NULL,'减少压缩功耗','提高排气温度','增加噪声','减少排气量','A','级间冷却使压缩接近等温过程，省功。'),
(604,'单选题','第二章 制冷与锅炉','第一节',1,'船舶制冷装置中，制冷剂在蒸发器中：',NULL,'放热冷凝','吸热汽化','被压缩','节流降压','B','制冷剂在蒸发器中吸热汽化而制冷。'),
(605,'单选题','第二章 制冷与锅炉','第一节',1,'制冷装置中膨胀阀的作用是：',NULL,'压缩制冷剂','节流降压并调节制冷剂流量','冷凝制冷剂','过滤杂质','B','膨胀阀节流降压并调节流量。'),
(606,'单选题','第二章 制冷与锅炉','第一节',1,'船用锅炉水位过低时最危险的后果是：',NULL,'汽压升高','受热面烧损甚至爆炸','蒸汽带水','燃油浪费','B','失水会使受热面过热烧损。'),
(607,'单选题','第二章 制冷与锅炉','第一节',1,'油水分离器排出的含油污水，含油量不得超过：',NULL,'15ppm','100ppm','500ppm','1000ppm','A','MARPOL规定排放含油量不超过15ppm。');

CREATE TABLE "Y01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "Y01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(701,'单选题','第一章 机舱值班','第一节',1,'值班机工巡回检查时发现异常情况，应首先：',NULL,'自行处理不报告','立即报告值班轮机员','等交班后再说','记在本子上','B','发现异常应立即报告。'),
(702,'单选题','第一章 机舱值班','第一节',1,'测量燃油柜液位常用：',NULL,'测深尺或液位计','温度计','压力表','转速表','A','油柜液位用测深尺或液位计测量。'),
(703,'单选题','第一章 机舱值班','第一节',1,'柴油机运行中值班应重点注意的参数不包括：',NULL,'滑油压力','冷却水温度','排气温度','驾驶台照明','D','驾驶台照明不属于主机运行参数。'),
(704,'单选题','第一章 机舱值班','第一节',1,'交接班时，接班人员应：',NULL,'只听口头交代','查看设备运转情况和记录后再接班','直接接班','交班人员离开后再检查','B','应当面交接并检查设备和记录。'),
(705,'单选题','第二章 安全操作','第一节',1,'进入封闭处所作业前必须：',NULL,'测氧测毒并充分通风','只需带手电','一个人进入即可','不需任何准备','A','进入前应通风并检测氧气和有毒气体。'),
(706,'单选题','第二章 安全操作','第一节',1,'机舱内的油污棉纱应：',NULL,'随意丢弃','放入有盖金属桶内','扔进舱底','堆放在热表面旁','B','油污棉纱易自燃，应放入有盖金属桶。'),
(707,'判断题','第二章 安全操作','第一节',1,'运转中的机器可以直接用手触摸其转动部件。',NULL,'正确','错误','','','B','严禁触摸运转部件。');

CREATE TABLE "T01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "T01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(801,'单选题','第一章 电工基础','第一节',1,'欧姆定律的表达式为：',NULL,'U=IR','P=UI','Q=I²Rt','I=UR','A','电压等于电流乘以电阻。'),
(802,'单选题','第一章 电工基础','第一节',1,'三相异步电动机改变转向的方法是：',NULL,'改变电源电压','任意对调两根电源线','改变频率','增加负载','B','对调任意两相即改变旋转磁场方向。'),
(803,'单选题','第一章 电工基础','第一节',1,'测量绝缘电阻应使用：',NULL,'万用表电流档','兆欧表','电压表','频率表','B','绝缘电阻用兆欧表测量。'),
(804,'单选题','第二章 船舶电站','第一节',1,'船舶主电网常用的交流电频率为：',NULL,'25Hz','50Hz或60Hz','100Hz','400Hz','B','船舶电网多为50Hz或60Hz。'),
(805,'单选题','第二章 船舶电站','第一节',1,'两台同步发电机并车的条件不包括：',NULL,'电压相等','频率相等','相位一致','容量相等','D','并车要求电压、频率、相位一致。'),
(806,'单选题','第二章 船舶电站','第一节',1,'主电源失电后，应急发电机应在多长时间内自动启动供电：',NULL,'45秒','5分钟','10分钟','30分钟','A','SOLAS要求45秒内自动供电。'),
(807,'单选题','第二章 船舶电站','第一节',1,'电站过载时，优先脱扣装置首先切除：',NULL,'次要负载','舵机','航行灯','应急照明','A','优先脱扣先切除次要负载，保证重要负载供电。');

CREATE TABLE "T02" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "T02" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(901,'单选题','第一章 船舶电子设备','第一节',1,'雷达测定物标距离是根据：',NULL,'电磁波往返时间','回波强度','天线转速','电磁波频率','A','距离由电磁波往返时间算出。'),
(902,'单选题','第一章 船舶电子设备','第一节',1,'GPS三维定位至少需要接收几颗卫星的信号：',NULL,'1颗','2颗','3颗','4颗','D','三维定位至少需要4颗卫星。'),
(903,'单选题','第一章 船舶电子设备','第一节',1,'船舶自动识别系统的英文缩写是：',NULL,'GPS','AIS','ECDIS','VDR','B','AIS即船舶自动识别系统。'),
(904,'单选题','第二章 安全用电','第一节',1,'电气设备检修前必须：',NULL,'断电、验电并挂警示牌','直接带电作业','只关闭照明','通知厨房','A','检修前应断电、验电并挂牌。'),
(905,'单选题','第二章 安全用电','第一节',1,'发现有人触电时，首先应：',NULL,'用手直接拉开触电者','迅速切断电源','泼水','打电话','B','应先使触电者脱离电源。'),
(906,'单选题','第二章 安全用电','第一节',1,'发现电缆绝缘老化破损，应：',NULL,'继续使用','及时报告并更换修复','用胶布缠绕后不再检查','不予理会','B','绝缘破损应及时修复。'),
(907,'判断题','第二章 安全用电','第一节',1,'可以用湿手操作电气开关。',NULL,'正确','错误','','','B','湿手操作开关易触电。');

CREATE TABLE "R01" (id INTEGER PRIMARY KEY, etype TEXT, chapter TEXT, section TEXT, difficulty INTEGER, navigation TEXT, title TEXT, pic TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT, pic4 TEXT, pic5 TEXT, answer1 TEXT NOT NULL DEFAULT '', answer2 TEXT NOT NULL DEFAULT '', answer3 TEXT NOT NULL DEFAULT '', answer4 TEXT NOT NULL DEFAULT '', correctanswer TEXT, detailed TEXT);
INSERT INTO "R01" (id, etype, chapter, section, difficulty, title, pic, answer1, answer2, answer3, answer4, correctanswer, detailed) VALUES
(1001,'单选题','第一章 GMDSS系统','第一节',1,'GMDSS的中文含义是：',NULL,'全球海上遇险与安全系统','全球定位系统','船舶自动识别系统','电子海图系统','A','GMDSS即全球海上遇险与安全系统。'),
(1002,'单选题','第一章 GMDSS系统','第一节',1,'EPIRB的主要作用是：',NULL,'发出遇险示位信号','导航定位','测深','接收气象传真','A','EPIRB为应急无线电示位标。'),
(1003,'单选题','第一章 GMDSS系统','第一节',1,'NAVTEX接收机用于接收：',NULL,'海上安全信息','电视节目','卫星电话','电子邮件','A','NAVTEX播发航行警告等海上安全信息。'),
(1004,'单选题','第一章 GMDSS系统','第一节',1,'搜救雷达应答器SART工作在：',NULL,'9GHz（X波段）','3GHz（S波段）','VHF频段','MF频段','A','SART响应9GHz雷达。'),
(1005,'单选题','第二章 遇险通信','第一节',1,'VHF第16频道用于：',NULL,'遇险、安全和呼叫','船舶间日常通话','港口作业','娱乐','A','CH16为遇险、安全和呼叫频道。'),
(1006,'单选题','第二章 遇险通信','第一节',1,'VHF DSC遇险报警使用的频道是：',NULL,'16','70','6','13','B','CH70专用于DSC。'),
(1007,'单选题','第二章 遇险通信','第一节',1,'无线电话遇险呼叫的信号是：',NULL,'PAN PAN','SECURITE','MAYDAY','SOS SOS','C','遇险信号为MAYDAY。'),
(1008,'单选题','第二章 遇险通信','第一节',1,'无线电话紧急信号是：',NULL,'MAYDAY','PAN PAN','SECURITE','HELP','B','紧急信号为PAN PAN。');
