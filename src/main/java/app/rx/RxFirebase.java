/*
 * Builds Observables that wrap Firebase database queries and a Storage byte upload; each factory
 * hands its arguments to an OnSubscribe, whose work runs only when someone subscribes.
 */
package app.rx;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.firebase.storage.StorageReference;

import rx.Observable;
import rx.functions.Func1;

public class RxFirebase {

    public <T> Observable<T> observeChildAdded(Query query, Func1<DataSnapshot, T> toResult){
        return Observable.create(new ChildAddedOnSubscribe<>(query,toResult));
    }

    public <T> Observable<T> observeOnce(Query query, Func1<DataSnapshot, T> toResult){
        return Observable.create(new SingleValueOnSubscribe<>(query,toResult));
    }

    public <T> Observable<T> observeValue(Query query, Func1<DataSnapshot, T> toResult){
        return Observable.create(new ValueOnSubscribe<>(query,toResult));
    }

    /**
     * result is emitted as-is when the upload succeeds; it is not read from the upload.
     */
    public <T,U> Observable<U> uploadBytes(T data, StorageReference storageRef, U result){
        return Observable.create(new UploadOnSubscribe<>(data,storageRef,result));
        }
    }
