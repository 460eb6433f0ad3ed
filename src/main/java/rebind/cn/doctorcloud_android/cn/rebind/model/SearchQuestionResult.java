/*
 * Lists questions in data, each with a uuid, versionNo, visitNo and question text, all strings;
 * question can be empty, as in the sample's second entry.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 我的问诊查询结果实体类
 */

public class SearchQuestionResult extends WebResult {


    /**
     * code : 1
     * msg : success
     * data : [{"uuid":"5b7ca174-25a2-11e5-a805-000c29331e95","versionNo":"1","visitNo":"1","question":"发作形式"},{"uuid":"5b837863-25a2-11e5-a805-000c29331e95","versionNo":"1","visitNo":"4","question":""}]
     */

    public List<Question> data;

    public class Question {
        public String uuid;
        public String versionNo;
        public String visitNo;
        public String question;
    }
}
