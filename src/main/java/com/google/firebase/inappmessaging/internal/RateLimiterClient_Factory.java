/*
 * A single Provider class whose get builds one of four objects, chosen by a classId that each
 * constructor fixes: a RateLimiterClient, a TestDeviceHelper, a hot flowable of foreground events,
 * or a gRPC ManagedChannel. The two fields are generic slots. clockProvider holds either a Clock
 * provider or a module, and storageClientProvider supplies whatever the chosen branch needs: a
 * storage client, SharedPreferencesUtils, an Application or a target string. Each get call builds
 * a new object. Only the channel branch relies on shared state, the process-wide
 * ManagedChannelRegistry, which it creates on first use under a class lock.
 */
package com.google.firebase.inappmessaging.internal;

import android.app.Application;

import androidx.work.R$bool;

import com.google.android.gms.drive.query.zzd;
import com.google.firebase.inappmessaging.internal.injection.modules.ApiClientModule;
import com.google.firebase.inappmessaging.internal.injection.modules.ForegroundFlowableModule;
import com.google.firebase.inappmessaging.internal.time.Clock;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelProvider;
import io.grpc.ManagedChannelRegistry;
import io.grpc.ManagedChannelRegistry$1;
import io.grpc.ServiceProviders;
import io.reactivex.Flowable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import javax.inject.Provider;

public final class RateLimiterClient_Factory implements Provider {
    /**
     * Typed Object because it holds either a Provider of Clock or one of the module instances; get
     * casts it back according to classId.
     */
    public final Object clockProvider;
    public final int classId;
    public final Provider<ProtoStorageClient> storageClientProvider;

    public RateLimiterClient_Factory(
            Provider<ProtoStorageClient> storageClientProvider, Provider<Clock> clockProvider) {
        this.classId = 0;
        this.storageClientProvider = storageClientProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * No case label matches classId 3, so get sends it to the default branch that builds a
     * channel.
     */
    public RateLimiterClient_Factory(zzd clockProvider, Provider storageClientProvider) {
        this.classId = 3;
        this.clockProvider = clockProvider;
        this.storageClientProvider = storageClientProvider;
    }

    public RateLimiterClient_Factory(ApiClientModule clockProvider, Provider storageClientProvider) {
        this.classId = 1;
        this.clockProvider = clockProvider;
        this.storageClientProvider = storageClientProvider;
    }

    public RateLimiterClient_Factory(ForegroundFlowableModule clockProvider, Provider storageClientProvider) {
        this.classId = 2;
        this.clockProvider = clockProvider;
        this.storageClientProvider = storageClientProvider;
    }

    public Object get() {
        switch (classId) {
            case 0:
                return new RateLimiterClient(this.storageClientProvider.get(), (Clock) ((Provider) this.clockProvider).get());
            case 1: {
                ApiClientModule module = (ApiClientModule) this.clockProvider;
                SharedPreferencesUtils utils = (SharedPreferencesUtils) ((Provider) this.storageClientProvider).get();
                // The module is only checked for null; the helper is built from the preferences
                // utils alone.
                Objects.requireNonNull(module);
                return new TestDeviceHelper(utils);
            }
            case 2: {
                ForegroundFlowableModule module = (ForegroundFlowableModule) this.clockProvider;
                Application application = (Application) ((Provider) this.storageClientProvider).get();
                Objects.requireNonNull(module);
                // The notifier's subject becomes the flowable's source, and the notifier itself is
                // registered below for activity lifecycle callbacks.
                ForegroundNotifier notifier = new ForegroundNotifier();
                BehaviorSubject foregroundSubject = notifier.foregroundSubject;
                Objects.requireNonNull(foregroundSubject);
                FlowableFromObservable foregroundFlowable = new FlowableFromObservable<>(foregroundSubject);
                int bufferSize = Flowable.BUFFER_SIZE;
                // Throws if the buffer capacity is not positive.
                ObjectHelper.verifyPositive(bufferSize, "capacity");
                // Buffered, hot flowable of foreground events shared by all subscribers
                ConnectableFlowable flowable = new FlowableOnBackpressureBuffer<>(foregroundFlowable, bufferSize, true, false,
                        Functions.EMPTY_ACTION).publish();
                // connect subscribes to the source at once, before any subscriber exists, so the
                // returned flowable is already live.
                flowable.connect();
                application.registerActivityLifecycleCallbacks(notifier);
                return flowable;
            }
            default: {
                zzd module = (zzd) this.clockProvider;
                String target = (String) ((Provider) this.storageClientProvider).get();
                Objects.requireNonNull(module);
                Logger logger = ManagedChannelRegistry.logger;
                ManagedChannelProvider provider;
                ManagedChannelRegistry registry;
                // Holding the class lock ensures that concurrent first calls create at most one
                // registry instance.
                synchronized (ManagedChannelRegistry.class) {
                    ManagedChannelRegistry existing = ManagedChannelRegistry.instance;
                    provider = null;
                    // Build the registry on first use from the service-loaded providers, highest priority first
                    if (existing == null) {
                        List loaded = ServiceProviders.loadAll(ManagedChannelProvider.class,
                                ManagedChannelRegistry.getHardCodedClasses(),
                                ManagedChannelProvider.class.getClassLoader(),
                                new ManagedChannelRegistry.ManagedChannelPriorityAccessor(null));
                        ManagedChannelRegistry.instance = new ManagedChannelRegistry();
                        for (ManagedChannelProvider candidate : (List<ManagedChannelProvider>) loaded) {
                            ManagedChannelRegistry.logger.fine("Service loader found " + candidate);
                            // Providers reporting themselves unavailable are skipped, and the
                            // check is repeated under the registry's lock before the add.
                            if (candidate.isAvailable()) {
                                ManagedChannelRegistry newRegistry = ManagedChannelRegistry.instance;
                                synchronized (newRegistry) {
                                    R$bool.checkArgument(candidate.isAvailable(), "isAvailable() returned false");
                                    newRegistry.allProviders.add(candidate);
                                }
                            }
                        }
                        ManagedChannelRegistry newRegistry = ManagedChannelRegistry.instance;
                        synchronized (newRegistry) {
                            ArrayList sorted = new ArrayList<>(newRegistry.allProviders);
                            // The comparator is reversed so the highest priority comes first; for
                            // example, providers with priorities 5 and 10 end up in the order 10,
                            // 5.
                            Collections.sort(sorted,
                                    Collections.reverseOrder(new ManagedChannelRegistry$1(newRegistry)));
                            // Readers get an unmodifiable list, so effectiveProviders cannot be
                            // altered through it.
                            newRegistry.effectiveProviders = Collections.unmodifiableList(sorted);
                        }
                    }
                    registry = ManagedChannelRegistry.instance;
                }
                List<ManagedChannelProvider> effectiveProviders;
                synchronized (registry) {
                    // Read under the registry's own lock, the same one held while
                    // effectiveProviders is written.
                    effectiveProviders = registry.effectiveProviders;
                }
                // With no available provider, provider stays null and the next check throws.
                if (!effectiveProviders.isEmpty()) {
                    provider = effectiveProviders.get(0);
                }
                if (provider == null) {
                    throw new ManagedChannelProvider.ProviderNotFoundException("No functional channel service provider found. Try adding a dependency on the grpc-okhttp, grpc-netty, or grpc-netty-shaded artifact");
                }
                // Uses the top-priority provider to build a channel for the supplied target
                // string.
                ManagedChannel channel = provider.builderForTarget(target).build();
                // A null channel from build raises an exception rather than being returned.
                Objects.requireNonNull(channel, "Cannot return null from a non-@Nullable @Provides method");
                return channel;
            }
        }
    }

}
