package talnolor;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

/**
 * Hands eligible {@link WorkSpec}s over to {@link Scheduler} instances.
 */
public final class Schedulers {
    public static final int DEFAULT_ID = 0;

    static {
        Logger2.createTag("Schedulers");
    }

    /**
     * Marks eligible {@link WorkSpec}s as scheduled and passes them to the schedulers.
     *
     * @param configuration A {@link Configuration}
     * @param workDatabase A {@link WorkDatabase}
     * @param schedulers A {@link List} of {@link Scheduler}s
     */
    public static void notifySchedulers(
            Configuration configuration,
            WorkDatabase workDatabase,
            List<Scheduler> schedulers) {

        // With no schedulers, nothing is read from the database or marked as scheduled.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        List<WorkSpec> eligibleWorkSpecs;
        List<WorkSpec> enqueuedWorkSpecs;

        // Both lists are read and the eligible specs are marked scheduled within one transaction.
        // All of them share a single timestamp.
        workDatabase.beginTransaction();
        try {
            eligibleWorkSpecs = workSpecDao.getEligibleWorkSpecs(configuration.h);
            enqueuedWorkSpecs = workSpecDao.getEnqueuedWorkSpecs();

            if (eligibleWorkSpecs != null && eligibleWorkSpecs.size() > 0) {
                long millis = System.currentTimeMillis();

                for (WorkSpec workSpec : eligibleWorkSpecs) {
                    workSpecDao.markScheduled(millis, workSpec.id);
                }
            }

            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }

        // Schedulers with limited slots receive only the eligible specs. The other schedulers
        // receive every enqueued spec, in the loop below.
        if (eligibleWorkSpecs != null && eligibleWorkSpecs.size() > 0) {
            WorkSpec[] eligibleArray = eligibleWorkSpecs.toArray(new WorkSpec[eligibleWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : schedulers) {
                if (scheduler.hasLimitedSlots()) {
                    scheduler.schedule(eligibleArray);
                }
            }
        }

        if (enqueuedWorkSpecs != null && enqueuedWorkSpecs.size() > 0) {
            WorkSpec[] enqueuedArray = enqueuedWorkSpecs.toArray(new WorkSpec[enqueuedWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : schedulers) {
                if (!scheduler.hasLimitedSlots()) {
                    scheduler.schedule(enqueuedArray);
                }
            }
        }
    }
}
