// Stand-in for androidx.work (not the real library, an AAR this build cannot use): the parameters of one run, only its id.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    private final UUID id;

    public WorkerParameters(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
