/*
 * Holds one shared set of Firebase-backed repositories and services for the whole process, built
 * together by initialize and read through plain getters. initialize creates the Firebase handles
 * and one RxFirebase, then builds a few shared helpers (the user repository, the FCM token store
 * and the conversation data source) and hands them to several repositories, so those repositories
 * share the same instances. Every getter returns null until initialize has run, and the getters
 * for the fields that clear nulls return null again after clear until the next initialize.
 * initialize does nothing while the five fields checked by isUninitialized are all set.
 */
package app.core;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;

import com.soltanex.conversation.repository.ConversationRepository;
import com.soltanex.conversation.repository.ConversationRepositoryImpl;
import com.soltanex.conversation.data.ConversationDataSource;
import com.soltanex.global.facade.MessageGateway;
import com.soltanex.global.facade.MessageRepositoryGateway;
import com.soltanex.global.repository.FirebaseMessageRepository;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.login.repository.FirebaseAuthRepository;
import com.soltanex.login.data.AuthDataSource;
import com.soltanex.main.auth.AuthProvider;
import com.soltanex.main.auth.FirebaseAuthProvider;
import com.soltanex.main.auth.FcmUserRepository;
import com.soltanex.main.auth.UserRepository;
import com.soltanex.main.fcm.FirebaseFcmTokenStore;
import com.soltanex.profile.repository.ProfileStore;
import com.soltanex.profile.repository.FirebaseProfileStore;
import com.soltanex.registration.repository.RegistrationRepository;
import com.soltanex.registration.repository.FirebaseRegistrationRepository;
import app.core.analytics.AnalyticsTracker;
import app.core.analytics.FirebaseAnalyticsTracker;
import app.core.chat.data.ChatDataSource;
import app.core.chat.repository.ChatRepository;
import app.core.chat.repository.ChatRepositoryImpl;
import app.rx.RxFirebase;
import app.storage.FirebaseImageUploader;
import app.storage.ImageUploader;
import app.repository.FirebaseUserRepository;
import app.core.user.repository.SettingsRepository;
import app.core.user.repository.SettingsRepositoryImpl;

public enum AppServices {

    /**
     * The single enum constant gives one instance per process, created lazily and thread-safely by
     * the JVM.
     */
    INSTANCE;

    private RegistrationRepository registrationRepo;
    private ProfileStore profileRepo;
    private AnalyticsTracker analyticsTracker;
    private SettingsRepository settingsRepo;
    private ConversationRepository conversationRepo;
    private ChatRepository messageRepo;
    private ImageUploader storageRepo;
    private AuthProvider mainRepo;
    private AuthRepository loginRepo;
    private MessageGateway globalRepo;
    private UserRepository fcmUserRepo;
    private FirebaseUserRepository userService;
    /**
     * Read once per rebuild in initialize, so a token that changes later is not reflected here or
     * in the token store built from it.
     */
    private String instanceId;
    private boolean initialized = false;

    /**
     * True if any of these five fields is null. The other fields, such as profileRepo or
     * storageRepo, play no part in the decision to rebuild.
     */
    private boolean isUninitialized() {
        return loginRepo == null
                || messageRepo == null
                || conversationRepo == null
                || registrationRepo == null
                || settingsRepo == null;
    }

    public SettingsRepository getSettingsRepo() {
        return settingsRepo;
    }

    public void initialize(Context context) {
        if (!isUninitialized()) {
            return;
        }

        // Only the application context is used, so the analytics instance built below does not
        // keep the calling Activity alive.
        Context appContext = context.getApplicationContext();

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        instanceId = firebaseInstanceId.getToken();
        FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        // This one RxFirebase, like firebaseDb, is passed to every Rx-based component built below.
        RxFirebase rxFirebase = new RxFirebase();

        // userRepo is shared by settingsRepo, messageRepo and mainRepo, and is also exposed as
        // userService.
        FirebaseUserRepository userRepo = new FirebaseUserRepository(firebaseDb, rxFirebase);
        userService = userRepo;
        // Built after instanceId is read, because it takes the token as a constructor argument.
        // loginRepo, mainRepo and fcmUserRepo all receive this same store.
        FirebaseFcmTokenStore fcmTokenStore = new FirebaseFcmTokenStore(firebaseDb, rxFirebase, instanceId);

        // Both messageRepo and conversationRepo use this same conversation data source.
        ConversationDataSource conversationDataSource = new ConversationDataSource(firebaseDb, rxFirebase);
        ChatDataSource chatDataSource = new ChatDataSource(firebaseDb, rxFirebase);

        analyticsTracker = new FirebaseAnalyticsTracker(FirebaseAnalytics.getInstance(appContext));
        loginRepo = new FirebaseAuthRepository(new AuthDataSource(firebaseAuth), fcmTokenStore);
        registrationRepo = new FirebaseRegistrationRepository(firebaseAuth);
        conversationRepo = new ConversationRepositoryImpl(conversationDataSource);
        globalRepo = new MessageRepositoryGateway(new FirebaseMessageRepository(firebaseDb, rxFirebase));
        settingsRepo = new SettingsRepositoryImpl(userRepo);

        // Needs the chat and conversation data sources and userRepo, so it has to come after them.
        messageRepo = new ChatRepositoryImpl(chatDataSource, conversationDataSource, userRepo);

        mainRepo = new FirebaseAuthProvider(firebaseAuth, userRepo, fcmTokenStore);
        profileRepo = new FirebaseProfileStore(firebaseAuth);
        fcmUserRepo = new FcmUserRepository(fcmTokenStore);
        storageRepo = new FirebaseImageUploader(firebaseStorage, rxFirebase);

    }

    /**
     * Nulling these four fields makes isUninitialized true, so the next initialize call rebuilds
     * every field, including the ones left set here. Until then the getters for these four return
     * null.
     */
    public void clear() {

        loginRepo = null;
        messageRepo = null;
        conversationRepo = null;
        settingsRepo = null;
    }

    public ChatRepository getMessageRepo() {
        return messageRepo;
    }

    public ConversationRepository getConversationRepo() {
        return conversationRepo;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MessageGateway getGlobalRepo() {
        return globalRepo;
    }

    public AuthRepository getLoginRepo() {
        return loginRepo;
    }

    public AuthProvider getMainRepo() {
        return mainRepo;
    }

    public FirebaseUserRepository getUserService() {
        return userService;
    }

    public UserRepository getFcmUserRepo() {
        return fcmUserRepo;
    }

    public ProfileStore getProfileRepo() {
        return profileRepo;
    }

    public RegistrationRepository getRegistrationRepo() {
        return registrationRepo;
    }

    public ImageUploader getStorageRepo() {
        return storageRepo;
    }
}
