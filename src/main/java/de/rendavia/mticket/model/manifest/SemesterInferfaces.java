package de.rendavia.mticket.model.manifest;

/**
 * The two sides of a semester type change in a product form: a field whose choice sets the type
 * (a university, a sub product) and the fields that show that type's semesters.
 */
public final class SemesterInferfaces {

    private SemesterInferfaces() {
    }

    /**
     * Told when the semester type of the form changes.
     */
    public interface SemesterTypeChangedListener {
        void onSemesterTypeChanged(int semesterType);
    }

    /**
     * A field that changes the semester type and tells its listeners; add and remove answer
     * whether the set of listeners changed.
     */
    public interface SemesterTypeChangedProvider {
        boolean addSemesterTypeChangedListener(SemesterTypeChangedListener listener);

        boolean removeSemesterTypeChangedListener(SemesterTypeChangedListener listener);
    }
}
