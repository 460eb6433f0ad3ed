/*
 * Models the reply that lists selectable illness forms, split into four groups under data. Each
 * group is an ArrayList of IllForm entries; in the sample each entry carries recordid, spasmType
 * and typeName, with recordid equal to spasmType and both numbered on from one group to the next.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.ArrayList;

public class FormResult extends WebResult {

 //{"errorcode":null,"errormsg":null,"isSuccess":true,"data":
 // {"epilepsySpasm":
 // [{"recordid":"1","spasmType":"1","typeName":"婴儿痉挛症"},
 // {"recordid":"2","spasmType":"2","typeName":"Lennox-Gastaut综合征"},
 // {"recordid":"3","spasmType":"3","typeName":"进行性肌阵挛癫痫"},
 // {"recordid":"4","spasmType":"4","typeName":"Rasmussen脑炎"},
 // {"recordid":"5","spasmType":"5","typeName":"伴有海马硬化的内侧型颞叶癫痫"},
 // {"recordid":"6","spasmType":"6","typeName":"失神持续状态"},
 // {"recordid":"7","spasmType":"7","typeName":"癎持续状态"}],


 //　"compreSpasm":
 // [{"recordid":"8","spasmType":"8","typeName":"家族遗传病"},
 // {"recordid":"9","spasmType":"9","typeName":"原发性或继发性侧索硬化"},
 // {"recordid":"10","spasmType":"10","typeName":"脊髓小脑性共济失调"},
 // {"recordid":"11","spasmType":"11","typeName":"结节性硬化"},
 // {"recordid":"12","spasmType":"12","typeName":"Angelman综合征"},
 // {"recordid":"13","spasmType":"13","typeName":"Gunther病"},
 // {"recordid":"14","spasmType":"14","typeName":"Hunter综合征"},
 // {"recordid":"15","spasmType":"15","typeName":"ADLD"},
 // {"recordid":"16","spasmType":"16","typeName":"Fabry病,ASMD,HD等"}],


 //　"partSpasm":
 // [{"recordid":"17","spasmType":"17","typeName":"本色流"},
 // {"recordid":"18","spasmType":"18","typeName":"Herpes simplex encephalitis"},
 // {"recordid":"19","spasmType":"19","typeName":"顿脱除的困难"},
 // {"recordid":"20","spasmType":"20","typeName":"情绪折腾影响"}],

 //"unsureSpasm":
 // [{"recordid":"21","spasmType":"21","typeName":"儿童良性癫痫"},
 // {"recordid":"22","spasmType":"22","typeName":"源性癫痫"},
 // {"recordid":"23","spasmType":"23","typeName":"局灶性皮层发育不良相关癫痫"},
 // {"recordid":"24","spasmType":"24","typeName":"强直-阵挛发作"}]}

 // }

    public IllFormList data ;

    /**
     * The groups are separate lists, so a caller wanting all forms has to combine the four.
     */
    public class IllFormList{
        /**
         * In the sample this group has seven entries, and the following groups nine, four and
         * four.
         */
        public ArrayList<IllForm> epilepsySpasm;
        public ArrayList<IllForm> compreSpasm;
        public ArrayList<IllForm> partSpasm;
        public ArrayList<IllForm> unsureSpasm;
    }

}
