package com.dorrivan.mathematics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds the values for all six plot series; x values are shared by f(x), f'(x), the x axis and the
 * tangent, so their lists must stay index-aligned with listX.
 */
class DynamicXYDatasource {

    // encapsulates management of the observers watching this datasource for update:
    private MyObservable notifier;
    private final List<Double> listX;
    private final List<Double> listY;
    private final List<Double> listDerivativeY;
    private final List<Double> listAxisY;
    private Double selectedPointX;
    private Double selectedPointY;

    private final List<Double> listTangentY;

    DynamicXYDatasource() {
        listX = new ArrayList<>();
        listY = new ArrayList<>();
        listDerivativeY = new ArrayList<>();
        listAxisY = new ArrayList<>();
        selectedPointX = null;
        selectedPointY = null;
        listTangentY = new ArrayList<>();
        notifier = new MyObservable();
    }

    void addValue(double x, double y) {
        listX.add(x);
        listY.add(y);
        // Notifies on every point, so each added value triggers a redraw.
        notifier.notifyObservers();
    }

    void addValueForOrdinate(double y) {
        listAxisY.add(y);
        notifier.notifyObservers();
    }

    /**
     * Stores the selection and, when the tangent is on, rebuilds the tangent values over every x
     * in listX.
     */
    void selectPoint(double x, double y) {
        selectedPointX = x;
        selectedPointY = y;

        // trouver les points autour de x pour le calcul de la tangente si besoin
        if (MathematicsApp.isDisplayTangent()) {
            listTangentY.clear();
            final String currentFormula = MathematicsApp.getCurrentFormula();

            // f(x) : borne sup ne sera pas prise en compte
            Map<Double, Double> functionAtX = Analyzer.mainExec(currentFormula, x, x + 0.00001, 0.5f);
            Double x1 = null;
            Double y1 = null;
            for (Map.Entry<Double, Double> entry : functionAtX.entrySet()) {
                x1 = entry.getKey();
                y1 = entry.getValue();
            }

            // f(x + epsilon)
            Map<Double, Double> functionAtXPlusEpsilon = Analyzer.mainExec(MathematicsApp.getCurrentFormula(), x + 0.00001, x + 0.00002, 0.5f);
            Double x2 = null;
            Double y2 = null;
            for (Map.Entry<Double, Double> entry : functionAtXPlusEpsilon.entrySet()) {
                x2 = entry.getKey();
                y2 = entry.getValue();
            }

            // Either evaluation may return nothing; the tangent list is then left empty.
            if (x1 != null && x2 != null && y1 != null && y2 != null) {
                // tangente = a*x + b
                double a = (y2 - y1) / (x2 - x1);
                double b = y1 - (a * x1);
                for (Double currentX : listX) {
                    double tangentY = a * currentX + b;
                    listTangentY.add(tangentY);
                }
            }
        }

        notifier.notifyObservers();
    }

    /**
     * Calcul de la derivee si demande
     */
    void computeDerivative(double deltaX) {
        // Needs at least two points: with one, listY.get(1) fails. Every branch adds exactly one
        // value, keeping the list aligned with listX.
        for (int index = 0; index < listX.size(); index++) {
            if (index == 0 && listX.size() > 0) {
                // Si premier x --> f(x+deltaX) - f(x) / deltaX
                double slope = (listY.get(1) - listY.get(0)) / deltaX;
                listDerivativeY.add(slope);
            } else if (index == listX.size() - 1) { // dernier
                // Si dernier x --> f(x) - f(x-deltaX) / deltaX
                double slope = (listY.get(index) - listY.get(index - 1)) / deltaX;
                listDerivativeY.add(slope);
            } else if (index < listX.size() - 1) {
                // Si x quelconque compris entre 2 valeurs x
                // si cas compris entre f'(xMax) et f'(xMax-0.00001) : on passe au xMax+1
                // pour respecter la table de valeurs
                double slope;
                // Uses the backward difference when the previous x is about one step back,
                // otherwise the forward difference, so a larger gap in x is not divided by deltaX.
                if (listX.get(index) - listX.get(index - 1) < 1.5 * deltaX) {
                    slope = (listY.get(index) - listY.get(index - 1)) / deltaX;
                } else {
                    slope = (listY.get(index + 1) - listY.get(index)) / deltaX;
                }
                listDerivativeY.add(slope);
            }
        }
        notifier.notifyObservers();
    }

    /**
     * Permet de récupérer le nombre de valeurs de la série
     * serie = 0 --> x et f(x) [rouge]
     * serie = 1 --> x et f'(x) [vert]
     * serie = 2 --> axe des x
     * serie = 3 --> axe des y, 2 points
     * serie = 4 --> point selectionné, 1 point [jaune]
     * serie = 5 --> tangente [bleu]
     */
    int getItemCount(int series) {
        if (series == 0) { // fonction = courbe rouge
            return listY.size();
        }
        if (series == 1) { // derivee = courbe verte
            return listDerivativeY.size();
        }
        if (series == 2) { // axe des X
            return listY.size();
        }
        if (series == 3) { // axe des Y
            return listAxisY.size();
        }
        if (series == 4) { // point jaune selectionné
            return 1;
        }
        if (series == 5) { // tracé de tangente (autour du point selectionné)
            return listTangentY.size();
        }
        return 0;
    }

    /**
     * Series 3 falls through to 0, so both y-axis points sit at x = 0.
     */
    Number getX(int series, int index) {
        if (series == 0 || series == 1 || series == 2) {
            if (index >= listX.size())
                throw new IllegalArgumentException();
            return listX.get(index);
        } else if (series == 4) { // point jaune selectionné (sur la tangente)
            return selectedPointX == null ? 0 : selectedPointX;
        } else if (series == 5) {
            if (index >= listX.size())
                throw new IllegalArgumentException();
            return listX.get(index);
        }
        return 0;
    }

    /**
     * Series 2 falls through to 0, drawing the x axis at y = 0.
     */
    Number getY(int series, int index) {
        if (series == 0) {
            if (index >= listY.size())
                throw new IllegalArgumentException();
            return listY.get(index);
        } else if (series == 1) {
            if (index >= listDerivativeY.size())
                throw new IllegalArgumentException();
            return listDerivativeY.get(index);
        } else if (series == 3) {
            if (index >= listAxisY.size())
                throw new IllegalArgumentException();
            return listAxisY.get(index);
        } else if (series == 4) { // point jaune selectionné
            return selectedPointY == null ? 0 : selectedPointY;
        } else if (series == 5) {
            if (index >= listTangentY.size())
                throw new IllegalArgumentException();
            return listTangentY.get(index);
        }
        return 0;
    }

    void clearMeasures() {
        listX.clear();
        listY.clear();
        listDerivativeY.clear();
        listAxisY.clear();
        selectedPointX = null;
        selectedPointY = null;
        listTangentY.clear();
    }

    void addObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    /**
     * notifyObservers on java.util.Observable does nothing unless setChanged is called first, so
     * this marks the change on every notify.
     */
    private class MyObservable extends Observable {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    }
}
