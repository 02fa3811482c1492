package com.soltanex.registration.repository;

import com.google.firebase.auth.FirebaseAuth;

import com.soltanex.registration.presenter.RegistrationPresenter;

import d.d.b.b.i.k;

import i.e_2;
import i.h.d_2;

/**
 * Registers accounts through FirebaseAuth and publishes each outcome to observers.
 */
public class FirebaseRegistrationRepository implements RegistrationRepository {
    private FirebaseAuth auth;
    private d.f.a.a<Boolean> resultSubject;

    /**
     * Static, so it is shared by every instance and read by the presenter. Each new repository
     * resets it to false.
     */
    public static Boolean lastRegistered;

    public FirebaseRegistrationRepository(FirebaseAuth auth) {
        this.auth = auth;
        lastRegistered = false;
        resultSubject = d.f.a.a.D();
    }

    @Override
    public void register(final String email, final String password) {
        try {
            auth.c(email, password)
                    .d(new d.d.b.b.i.e_2<com.google.firebase.auth.d_2>() {
                        @Override
                        public void b(k<com.google.firebase.auth.d_2> task) {
                            try {
                                if (task.t()) {
                                    // Nothing in this class sets it back to false, so after one
                                    // success every later outcome is published as true.
                                    lastRegistered = true;
                                } else {
                                    // Any unsuccessful task shows the same email-exists toast.
                                    RegistrationPresenter.showEmailExists();
                                }
                                // Published after the flag update, so observers get the current
                                // value. If an exception is thrown first, nothing is published.
                                resultSubject.a(lastRegistered);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private i.a<Boolean> observeCachedResult() {
        return i.a.f(new d_2<i.a<Boolean>>() {
            @Override
            public i.a<Boolean> call() {
                if (resultSubject.G() && resultSubject.F()) {
                    return i.a.h();
                } else {
                    return i.a.e(new i.a.e_2<Boolean>() {
                        @Override
                        public void a(e_2<? super Boolean> subscriber) {
                            subscriber.a();
                        }
                    });
                }
            }
        });
    }

    @Override
    public i.a<Boolean> observeRegistered() {
        return resultSubject
                .w(observeCachedResult());
    }
}
