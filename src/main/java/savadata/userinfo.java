/*
 * Plain data holder for the single userinfo row, which DBManager.isnewPlay fills and updateUseinfo
 * writes back.
 */
package savadata;

public class userinfo {
     public int _id;
     public String name;//用户姓名
     public int userno;//用户编号
     public int jifeng;//累计积分
     public int gold;//金币
     public int xin;//心
     public int isupload;//是否可以上传最高记录
     public int isPinjia;//用户是否评价过该软件
     public String createtime;
     public String lasttime;

    public userinfo(){

    }
    /**
     * Leaves gold, xin and isPinjia at 0, and updateUseinfo writes those zeros if given such an
     * object.
     */
    public userinfo(String name, int userno,int jifeng,int isupload,String createtime,String lasttime){
        this.name = name;
        this.userno = userno;
        this.jifeng = jifeng;
        this.isupload = isupload;
        this.createtime = createtime;
        this.lasttime = lasttime;

    }
}
