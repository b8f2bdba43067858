package ru.privatix.giszkh2dev.models;

/**
 * Итем разделитель для блока документов
 */
public final class SeparatorPDItem extends PaymentDocumentsItem {

    /**
     * Private, so INSTANCE is the only separator and == comparison is enough.
     */
    private SeparatorPDItem() {
        super(Type.SEPARATOR, null);
    }

    /**
     * Единственный экземпляр класса
     * */
    public static final SeparatorPDItem INSTANCE = new SeparatorPDItem();
}
