package ru.privatix.giszkh2dev.models.domain.dashboard;

// Тип данных, отображаемый на экране dashboard
public enum DashboardInfoType {
    /**
     * Renaming a constant changes name() and which strings valueOf accepts.
     */
    DOCUMENTS,
    METERING,
    APPEALS,
    VOTING
}
