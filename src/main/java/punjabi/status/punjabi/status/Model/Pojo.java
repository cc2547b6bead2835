/*
 * Holds one list entry: productname is the card title, storedata is the video URL passed to
 * VideoloadActivity, and appImage is the image reference Glide loads for the card.
 */
package punjabi.status.punjabi.status.Model;

public class Pojo {
    String productname;
    String storedata;
    String appImage;

    public void setStoredata(String storedata) {
        this.storedata = storedata;
    }
    public String getStoredata() {
        return storedata;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }
    public String getProductname() {
        return productname;
    }



    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

}
