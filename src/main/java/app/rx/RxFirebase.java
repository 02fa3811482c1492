package app.rx;

import com.google.firebase.database.b_2;
import com.google.firebase.database.o;
import com.google.firebase.storage.j;

public class RxFirebase {

    public <T> i.a<T> observeValue(o query, i.h.e_2<b_2, T> toResult){
        return i.a.e(new ValueOnSubscribe<>(query,toResult));
    }

    public <T> i.a<T> observeOnce(o query, i.h.e_2<b_2, T> toResult){
        return i.a.e(new SingleValueOnSubscribe<>(query,toResult));
    }

    public <T> i.a<T> observeChildren(o query, i.h.e_2<b_2, T> toResult){
        return i.a.e(new ListenerOnSubscribe<>(query,toResult));
    }

    /**
     * data must be a byte[] because UploadOnSubscribe casts it. result is handed back unchanged on
     * success and is not derived from the upload.
     */
    public <T,U> i.a<U> uploadBytes(T data, j storageRef, U result){
        return i.a.e(new UploadOnSubscribe<>(data,storageRef,result));
        }
    }
