package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

public class PillRecordResult extends WebResult {

    /*
        {
      "code": "1",
      "msg": "成功",
      "data": [{
        "recordid": 1,
        "pillTime": "2016-04-13 23:57",        //服药时间
        "medicineRecords": [{
          "sex": "床上",
          "reasonRemark": "因为悲凉",
          "effectiveFlag": "1",     //有效果标志 0-是  1-否
          "reasonName": "发热",
          "onsetModeRemark": "我眼注视，嘴唇微张",
          "gesell": "1",           //十七项诊断 0-否  1-是
          "duration": "30s",
          "patientName": "",
          "patientid": 4,
          "dosage": 50,           //
          "checkpointTipOnsetTime": 21, //作为对照，1-相同 0-不同，其余-无效
          "medicineTypeID": 1,
          "medicineTypeName": "抗癫痫",
          "medicineName": "丙戊酸钠",
          "onsetModeName": "左手强跳",
          "medicineid": 2,
          "onsetModeID": 1,
          "useTimes": "2次/日",     ////服药频率 0-一次性随机，1-按时长
          "onsetTime": "2016-04-13 10:00"
        }]
      }]
    }

     */
    public List<PillRecord> data;

    /**
     * One intake time, "yyyy-MM-dd HH:mm", with the medicines taken then. Each entry is read into
     * PillOnce, so sample keys without a field there, such as onsetTime or reasonName, are
     * dropped.
     */
    public class PillRecord {
        public String recordid;
        public String pillTime;
        public List<PillOnce> medicineRecords;
    }
}
