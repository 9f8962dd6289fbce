/*
 * One row of a linear system, read as variable = constantValue + the terms held in variables;
 * toString prints it in that form. A row is built with addGreaterOrEqualRow, addLowerOrEqualRow or
 * addSingleError. A pivot is chosen by getPivotCandidate and installed by setPivotVariable.
 * removeVariable and updateFromRow fold known values into the constant and flag the row and the
 * system as simple definitions when no terms remain.
 */
package talnolor;

import java.util.ArrayList;

public class SolverRow implements LinearSystem.Row {
    /**
     * The variable this row defines; null means the left side prints as 0.
     */
    public SolverVariable variable = null;
    public float constantValue = 0;
    public final ArrayList<SolverVariable> variablesToUpdate = new ArrayList<>();
    public boolean isSimpleDefinition = false;
    /**
     * Set only by the SolverCache constructor; with the no-argument constructor it stays null, and
     * no method that reads it may be called until it is assigned.
     */
    public RowStorage variables;

    public interface RowStorage {
        int size();

        float remove(SolverVariable variable, boolean removeFromDefinition);

        SolverVariable getVariableAt(int index);

        void clear();

        float get(SolverVariable variable);

        void invalidate();

        float getValueAt(int index);

        float useRow(SolverRow row, boolean removeFromDefinition);

        void addCoefficient(SolverVariable variable, float amount);

        boolean contains(SolverVariable variable);

        void addVariable(SolverVariable variable, float value, boolean removeFromDefinition);

        void updateConstant(float value);
    }

    public SolverRow() {
    }

    @Override
    public SolverVariable pickPivot(boolean[] unrestricted) {
        return getPivotCandidate(unrestricted, null);
    }

    /**
     * createErrorVariable is called twice with the same sign; the first result gets coefficient +1
     * and the second gets -1.
     */
    public final void addSingleError(LinearSystem system, int sign) {
        variables.addCoefficient(system.createErrorVariable(sign), 1.0f);
        variables.addCoefficient(system.createErrorVariable(sign), -1.0f);
    }

    /**
     * A nonzero sign sets constantValue to its absolute value, and a negative sign flips all three
     * coefficients; sign 0 keeps the existing constant. Example: sign -3 gives constant 3 with
     * slack +1, error1 -1 and error2 -1.
     */
    public final void addGreaterOrEqualRow(SolverVariable slack, SolverVariable error1, SolverVariable error2, int sign) {
        boolean isNegative = false;
        if (sign != 0) {
            if (sign < 0) {
                sign = -1 * sign;
                isNegative = true;
            }
            this.constantValue = sign;
        }
        if (!isNegative) {
            variables.addCoefficient(slack, -1.0f);
            variables.addCoefficient(error1, 1.0f);
            variables.addCoefficient(error2, 1.0f);
        } else {
            variables.addCoefficient(slack, 1.0f);
            variables.addCoefficient(error1, -1.0f);
            variables.addCoefficient(error2, -1.0f);
        }
    }

    /**
     * Same as addGreaterOrEqualRow except that error2 takes the opposite sign of error1. Example:
     * sign 5 gives constant 5 with slack -1, error1 +1 and error2 -1.
     */
    public final void addLowerOrEqualRow(SolverVariable slack, SolverVariable error1, SolverVariable error2, int sign) {
        boolean isNegative = false;
        if (sign != 0) {
            if (sign < 0) {
                sign = -1 * sign;
                isNegative = true;
            }
            this.constantValue = sign;
        }
        if (!isNegative) {
            variables.addCoefficient(slack, -1.0f);
            variables.addCoefficient(error1, 1.0f);
            variables.addCoefficient(error2, -1.0f);
        } else {
            variables.addCoefficient(slack, 1.0f);
            variables.addCoefficient(error1, -1.0f);
            variables.addCoefficient(error2, 1.0f);
        }
    }

    public boolean isEmpty() {
        return this.variable == null && this.constantValue == 0.0f && this.variables.size() == 0;
    }

    // Picks the variable of type 3 or 4 with the most negative coefficient
    public final SolverVariable getPivotCandidate(boolean[] unrestricted, SolverVariable exclude) {
        // Only negative coefficients qualify. Variables flagged in unrestricted by id are skipped,
        // and so is exclude. The strict < keeps the first of equal minima, and null is returned if
        // nothing qualifies. Example: coefficients -2 (type 3), -5 (type 2) and -1 (type 4) pick
        // the -2 variable.
        SolverVariable pivot = null;
        int count = this.variables.size();
        float minimumCoefficient = 0;
        for (int i = 0; i < count; i++) {
            float currentCoefficient = this.variables.getValueAt(i);
            if (currentCoefficient < 0) {
                SolverVariable candidate = this.variables.getVariableAt(i);
                if (unrestricted == null || !unrestricted[candidate.id]) {
                    if (candidate != exclude) {
                        int type = candidate.type;
                        if (type == 3 || type == 4){
                            if (currentCoefficient < minimumCoefficient) {
                                minimumCoefficient = currentCoefficient;
                                pivot = candidate;
                            }
                        }
                    }
                }
            }
        }
        return pivot;
    }

    public final void setPivotVariable(SolverVariable variable) {
        // A previously defined variable is put back into the terms with coefficient -1, and its
        // definitionId is reset to -1.
        if (this.variable != null) {
            this.variables.addCoefficient(this.variable, -1.0f);
            this.variable.definitionId = -1;
            this.variable = null;
        }
        // The new variable's coefficient is negated to form the divisor. For coefficient -2 and
        // constant 6, the divisor is 2, the constant becomes 3, and 2 is passed to updateConstant;
        // a divisor of exactly 1 needs no scaling.
        float value = this.variables.remove(variable, true) * -1;
        this.variable = variable;
        if (value == 1.0f) {
            return;
        }
        this.constantValue /= value;
        this.variables.updateConstant(value);
    }

    public final void removeVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        if (variable == null || !variable.isFinalValue) {
            return;
        }
        float value = this.variables.get(variable);
        // The known value times its coefficient moves into the constant: coefficient 3 and
        // computedValue 2 add 6.
        this.constantValue += variable.computedValue * value;
        this.variables.remove(variable, removeFromDefinition);
        if (removeFromDefinition) {
            variable.removeFromRow(this);
        }
        if (this.variables.size() == 0) {
            this.isSimpleDefinition = true;
            system.hasSimpleDefinition = true;
        }
    }

    public void updateFromRow(LinearSystem system, SolverRow definition, boolean removeFromDefinition) {
        // useRow returns a factor, and the definition's constant times that factor is added here,
        // so factor 0.5 and constant 4 add 2; with removeFromDefinition set, definition.variable
        // must be non-null.
        float value = this.variables.useRow(definition, removeFromDefinition);
        this.constantValue += definition.constantValue * value;
        if (removeFromDefinition) {
            definition.variable.removeFromRow(this);
        }
        // Unlike removeVariable, a row with no defined variable is not flagged simple here.
        if (this.variable != null && this.variables.size() == 0) {
            this.isSimpleDefinition = true;
            system.hasSimpleDefinition = true;
        }
    }

    public String toString() {
        // Example: variable x, constant 0, and terms y at -1 and z at 2.5 print "x = - y + 2.5 z".
        // Coefficients of ±1 show the name alone, zero terms are skipped, and a row with no
        // printed terms ends in "0.0".
        String result = (this.variable == null) ? "0" : "" + this.variable;
        result += " = ";
        boolean addedFirst = false;
        if (this.constantValue != 0.0f) {
            result += this.constantValue;
            addedFirst = true;
        }
        int count = this.variables.size();
        for (int i = 0; i < count; i++) {
            SolverVariable v = this.variables.getVariableAt(i);
            if (v != null) {
                float amount = this.variables.getValueAt(i);
                if (amount != 0.0f) {
                    String name = v.toString();
                    if (!addedFirst) {
                        if (amount < 0.0f) {
                            result += "- ";
                            amount *= -1;
                        }
                    } else if (amount > 0.0f) {
                        result += " + ";
                    } else {
                        result += " - ";
                        amount *= -1;
                    }
                    if (amount == 1.0f) {
                        result += name;
                    } else {
                        result += amount + " " + name;
                    }
                    addedFirst = true;
                }
            }
        }
        if (!addedFirst) {
            result += "0.0";
        }
        return result;
    }

    public SolverRow(final SolverCache cache) {
        this.variables = new ArrayRowStorage(this, cache);
    }
}
