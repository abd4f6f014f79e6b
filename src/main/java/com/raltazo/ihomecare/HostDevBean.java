package com.raltazo.ihomecare;

/**
 * One camera and what is known of it: its login, its connection state (online: 0 disconnected,
 * 1 connecting, 2 usable, 3 wrong password, 5 too many viewers) and the settings it reported.
 */
public class HostDevBean {
    public int id;
    public String name;
    public String did;
    public String pw;
    public String dev_type;
    /**
     * Only the values 0 to 3 and 5 are listed above; 4 has no stated meaning.
     */
    public int online;
    public int guard;
    public int h;
    public int s;
    public int b;
    public int c;
    public int fps;
    public int bps;
    public int envmode;
    public int devstoretime;
    public int power;
    public int led_temp;
    public int phonestroetime;
    /**
     * The constructor does not set this, so it stays null until setPlatForm is called.
     */
    private String platForm;

    public HostDevBean(int id, String name, String did, String pw, String devType) {
        this.id = id;
        this.name = name;
        this.did = did;
        this.pw = pw;
        this.dev_type = devType;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    @Override
    public String toString() {
        // pw and the reported settings are left out; only identity and connection state are
        // printed.
        return "HostDevBean{did=" + did + ", name=" + name + ", dev_type=" + dev_type + ", platForm=" + platForm
                + ", online=" + online + "}";
    }
}
