/*
 * Collects protection, warning, fault and state entries from one reading into separate lists, with
 * flags recording whether each category received an entry. Every add method leads to one of the
 * addItem overloads. These choose a category from the type code and append a fresh
 * ProtectionItemBean to that category's list. For types 1 to 3 they also append another fresh item
 * to listErr, and every call then adds one more item to the full list. Names come either as
 * resource ids or as literal strings, so most methods exist in an int form and a String form. The
 * flags only ever turn on, and nothing in this class clears a list or a flag.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProtectionBean implements Serializable {

    /**
     * 生成当下的时间
     */
    private String time;
    /**
     * 报警数据存放
     */
    private List<ProtectionItemBean> listWarn = new ArrayList<>();
    /**
     * Set when a warning entry is added; stays false for entries passed with type 0.
     */
    private boolean hasWarn;
    /**
     * 保护数据存放
     */
    private List<ProtectionItemBean> listProtection = new ArrayList<>();
    private boolean hasProtection;
    /**
     * 故障数据存放
     */
    private List<ProtectionItemBean> listFault = new ArrayList<>();
    private boolean hasFault;

    /**
     * 故障数据全部存放
     */
    private List<ProtectionItemBean> listFaultAll = new ArrayList<>();

    /**
     * 状态帧数据存放
     */
    private List<ProtectionItemBean> listStatus = new ArrayList<>();
    /**
     * Set by type 4 in the String overload and in both five-argument overloads; addStatusItem and
     * the four-int overload leave it unchanged.
     */
    private boolean hasState;

    /**
     * 警告保护故障全部整合再一起放在这个集合
     * 用户判断有没有警告保护故障
     */
    private List<ProtectionItemBean> listErr = new ArrayList<>();

    /**
     * Receives one entry per addItem call whatever the type, including the type 0 produced by the
     * helpers when isErr is false, so it can hold items that appear in no category list.
     */
    private List<ProtectionItemBean> list = new ArrayList<>();

    /**
     * isErr false turns into type 0, which matches no category in addItem, so the entry lands only
     * in list and hasFault is unchanged.
     */
    public void addFaultItem(boolean isErr, int nameId) {
        addItem(isErr ? 3 : 0, nameId);
    }

    public void addFaultItem(boolean isErr, String name) {
        addItem(isErr ? 3 : 0, name);
    }

    public void addFaultItem(boolean isErr, String name, String nameShort, String message) {
        addItem(isErr ? 3 : 0, name, nameShort, "");
    }


    /**
     * The shorter int overloads fill absent ids with -1, which getNameShort(Context) treats as no
     * short name.
     */
    public void addItem(int type, int nameId) {
        addItem(type, nameId, -1, -1);
    }

    public void addItem(int type, int nameId, int nameShortId) {
        addItem(type, nameId, nameShortId, -1);
    }

    // type: 1 = protection, 2 = warn, 3 = fault, 4 = state
    public void addItem(int type, int nameId, int nameShortId, int messageId) {
        // Only types 1 to 3 are sorted into category lists here; type 4 and any other value reach
        // only list, and hasState is not set. Each list gets its own new item, so changing an
        // entry in listErr does not change the matching one in its category list.
        if (type == 1) {
            hasProtection = true;
            listProtection.add(new ProtectionItemBean(1, nameId, nameShortId, messageId));
            listErr.add(new ProtectionItemBean(1, nameId, nameShortId, messageId));
        } else if (type == 2) {
            hasWarn = true;
            listWarn.add(new ProtectionItemBean(2, nameId, nameShortId, messageId));
            listErr.add(new ProtectionItemBean(2, nameId, nameShortId, messageId));
        } else if (type == 3) {
            hasFault = true;
            listFault.add(new ProtectionItemBean(3, nameId, nameShortId, messageId));
            listErr.add(new ProtectionItemBean(3, nameId, nameShortId, messageId));
        }
        // Added for every type after the branch, so a type 2 call leaves three separate items: one
        // each in listWarn, listErr and list.
        list.add(new ProtectionItemBean(type, nameId, nameShortId, messageId));
    }

    public void addItem(int type, String name) {
        addItem(type, name, "", "");
    }

    public void addItem(int type, String name, String nameShort) {
        addItem(type, name, nameShort, "");
    }

    /**
     * Same routing as the int overload, plus type 4, which sets hasState and adds to listStatus
     * but not to listErr.
     */
    public void addItem(int type, String name, String nameShort, String message) {
        if (type == 1) {
            hasProtection = true;
            listProtection.add(new ProtectionItemBean(1, name, nameShort, message));
            listErr.add(new ProtectionItemBean(1, name, nameShort, message));
        } else if (type == 2) {
            hasWarn = true;
            listWarn.add(new ProtectionItemBean(2, name, nameShort, message));
            listErr.add(new ProtectionItemBean(2, name, nameShort, message));
        } else if (type == 3) {
            hasFault = true;
            listFault.add(new ProtectionItemBean(3, name, nameShort, message));
            listErr.add(new ProtectionItemBean(3, name, nameShort, message));
        } else if (type == 4) {
            hasState = true;
            listStatus.add(new ProtectionItemBean(4, name, nameShort, message));
        }
        list.add(new ProtectionItemBean(type, name, nameShort, message));
    }


    /**
     * For types 1 to 3, the category lists and flags are filled only when isErr is true, and those
     * entries carry isErr true. For example, type 3 with isErr false adds nothing to listFault or
     * listErr and leaves hasFault false, yet still adds to listFaultAll and list.
     */
    public void addItem(int type, boolean isErr, int nameId, int nameShortId, int messageId) {
        if (type == 1) {
            if (isErr) {
                hasProtection = true;
                listProtection.add(new ProtectionItemBean(1, true, nameId, nameShortId, messageId));
                listErr.add(new ProtectionItemBean(1, true, nameId, nameShortId, messageId));
            }
        } else if (type == 2) {
            if (isErr) {
                hasWarn = true;
                listWarn.add(new ProtectionItemBean(2, true, nameId, nameShortId, messageId));
                listErr.add(new ProtectionItemBean(2, true, nameId, nameShortId, messageId));
            }
        } else if (type == 3) {
            if (isErr) {
                hasFault = true;
                listFault.add(new ProtectionItemBean(3, true, nameId, nameShortId, messageId));
                listErr.add(new ProtectionItemBean(3, true, nameId, nameShortId, messageId));
            }
            // Faults are the only type recorded whatever isErr is, with the flag kept, so
            // listFaultAll shows every checked fault and which ones are active.
            listFaultAll.add(new ProtectionItemBean(3, isErr, nameId, nameShortId, messageId));
        } else if (type == 4) {
            hasState = true;
            listStatus.add(new ProtectionItemBean(4, nameId, nameShortId, messageId));
        }
        // The entry in list comes from the constructor without isErr, so it is always stored with
        // isErr false, even when the category copy has it true.
        list.add(new ProtectionItemBean(type, nameId, nameShortId, messageId));
    }


    public void addItem(int type, boolean isErr, String name, String nameShort, String message) {
        if (type == 1) {
            if (isErr) {
                hasProtection = true;
                listProtection.add(new ProtectionItemBean(1, true, name, nameShort, message));
                listErr.add(new ProtectionItemBean(1, true, name, nameShort, message));
            }
        } else if (type == 2) {
            if (isErr) {
                hasWarn = true;
                listWarn.add(new ProtectionItemBean(2, true, name, nameShort, message));
                listErr.add(new ProtectionItemBean(2, true, name, nameShort, message));
            }
        } else if (type == 3) {
            if (isErr) {
                hasFault = true;
                listFault.add(new ProtectionItemBean(3, true, name, nameShort, message));
                listErr.add(new ProtectionItemBean(3, true, name, nameShort, message));
            }
            listFaultAll.add(new ProtectionItemBean(3, isErr, name, nameShort, message));
        } else if (type == 4) {
            hasState = true;
            listStatus.add(new ProtectionItemBean(4, name, nameShort, message));
        }
        list.add(new ProtectionItemBean(type, name, nameShort, message));
    }


    /**
     * Records a message without a short name: the short id becomes -1, so the short name displays
     * as empty.
     */
    public void addItemMsg(int type, int nameId, int messageId) {
        addItem(type, nameId, -1, messageId);
    }

    public void addItemMsg(int type, String name, String message) {
        addItem(type, name, "", message);
    }


    /**
     * isErr false maps to type 0, so the entry is stored only in list and no flag changes.
     */
    public void addProtectionItem(boolean isErr, int nameId) {
        addItem(isErr ? 1 : 0, nameId);
    }

    public void addProtectionItem(boolean isErr, int nameId, int nameShortId) {
        addItem(isErr ? 1 : 0, nameId, nameShortId, -1);
    }

    public void addProtectionItem(boolean isErr, String name) {
        addItem(isErr ? 1 : 0, name);
    }

    /**
     * Writes only to listStatus: the item's state is 1 or 0 rather than 4, hasState is not set and
     * list is not touched. The short name is set as text while nameShortId stays -1, so
     * getNameShort() returns it but getNameShort(Context) returns an empty string.
     */
    public void addStatusItem(boolean isErr, int nameId, String nameShort) {
        ProtectionItemBean protectionItemBean = new ProtectionItemBean(isErr ? 1 : 0, nameId);
        protectionItemBean.setNameShort(nameShort);
        listStatus.add(protectionItemBean);
    }

    /**
     * Same as above with literal strings: state 1 or 0, an empty message, and nothing added to
     * other lists or flags.
     */
    public void addStatusItem(boolean isErr, String name, String nameShort) {
        listStatus.add(new ProtectionItemBean(isErr ? 1 : 0, name, nameShort, ""));
    }


    /**
     * For example, addWarnItem(true, n) calls addItem(2, n, -1, -1), which sets hasWarn and adds
     * to listWarn, listErr and list; addWarnItem(false, n) calls addItem(0, ...), and only list
     * grows.
     */
    public void addWarnItem(boolean isErr, int nameId) {
        addItem(isErr ? 2 : 0, nameId, -1, -1);
    }

    public void addWarnItem(boolean isErr, int nameId, int nameShortId) {
        addItem(isErr ? 2 : 0, nameId, nameShortId, -1);
    }

    public void addWarnItem(boolean isErr, String name) {
        addItem(isErr ? 2 : 0, name);
    }


    /**
     * The getters return the live lists, so a caller's changes show up here and in later reads.
     */
    public List<ProtectionItemBean> getList() {
        return list;
    }

    public List<ProtectionItemBean> getListErr() {
        return listErr;
    }

    public List<ProtectionItemBean> getListFault() {
        return listFault;
    }


    public List<ProtectionItemBean> getListFaultAll() {
        return listFaultAll;
    }

    public List<ProtectionItemBean> getListProtection() {
        return listProtection;
    }

    public List<ProtectionItemBean> getListStatus() {
        return listStatus;
    }

    public List<ProtectionItemBean> getListWarn() {
        return listWarn;
    }

    /**
     * Null until setTime is called; no add method sets it.
     */
    public String getTime() {
        return time;
    }

    /**
     * Stays true once set, since no method resets it.
     */
    public boolean hasProtection() {
        return hasProtection;
    }

    public boolean hasWarn() {
        return hasWarn;
    }

    public boolean isHasFault() {
        return hasFault;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
