/*
 * Persists two Serializable objects, the user info and the advert info, each in its own file under
 * the app's files directory, using Java object serialization. Every save goes through write and
 * every load through read. Both are static synchronized on the class, so a save and a load on
 * different threads never overlap. read returns null when the file is missing or cannot be
 * deserialized, and each getter casts that result to its own type.
 */
package com.renvonor.shifu.data.file;

import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.common.AdvInfo;

import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The logged-in servant and the launch advert, each kept as a serialized file in the app's files
 * folder. Saving null deletes the file.
 */
public class UserInfoStore {

    private static final String USER_FILE = "user_info.dat";
    private static final String ADV_FILE = "adv_info.dat";

    private static final UserInfoStore instance = new UserInfoStore();

    public static UserInfoStore getInstance() {
        return instance;
    }

    public void save(UserInfo userInfo) {
        write(USER_FILE, userInfo);
    }

    public UserInfo getUserInfo() {
        return (UserInfo) read(USER_FILE);
    }

    public void saveAdvInfo(AdvInfo advInfo) {
        write(ADV_FILE, advInfo);
    }

    public AdvInfo getAdvInfo() {
        return (AdvInfo) read(ADV_FILE);
    }

    private static File file(String name) {
        // x.app() is the xUtils application context, so the path is the same whichever screen
        // calls.
        return new File(x.app().getFilesDir(), name);
    }

    private static synchronized void write(String name, Serializable value) {
        File file = file(name);
        // Deleting the file makes the next read find nothing and return null, so clearing needs no
        // separate method.
        if (value == null) {
            file.delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            // The inner finally closes the stream even when writeObject throws. The outer catch
            // then only prints the error, so save returns normally whether or not the file was
            // written.
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static synchronized Object read(String name) {
        File file = file(name);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // If the stored class no longer matches the current class, readObject throws and
                // the catch returns null, the same result as an empty store.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
