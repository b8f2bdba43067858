#!/bin/sh
# Placeholder art for controls that show no text (a plain placeholder, one solid shape, with a
# word on a button that has none). Each line below makes one PNG in
# src/main/res/drawable-nodpi: a rounded shape as wide as its word, the word on it.
# A word colour of "none" cuts the word out of the shape, for views that tint their image
# (the FABs), so the word shows in the button's own colour.
# Run from the project root: sh build/placeholders.sh (ImageMagick's convert, DejaVu fonts).
set -e
CONVERT=${CONVERT:-/usr/bin/convert}
FONT=DejaVu-Sans-Condensed-Bold
OUT=src/main/res/drawable-nodpi

# name                      word        shape    word colour  height (48 unless given)
while read -r name word shape ink h; do
    h=${h:-48}; pt=$((h * 26 / 48))
    w=$("$CONVERT" -font $FONT -pointsize $pt label:"$word" -format %w info:)
    W=$((w + h * 20 / 48))
    if [ "$ink" = none ]; then op=DstOut; ink=black; else op=Over; fi
    "$CONVERT" -size ${W}x$h xc:none -fill "$shape" -draw "roundrectangle 0,0 $((W - 1)),$((h - 1)) $((h * 14 / 48)),$((h * 14 / 48))" \
        \( -size ${W}x$h xc:none -font $FONT -pointsize $pt -gravity center -fill "$ink" -annotate +0+0 "$word" \) \
        -compose $op -composite -depth 8 -strip -define png:exclude-chunks=date,time "$OUT/$name.png"
done <<'EOF'
back_arrow                  Назад       white    #1565C0  32
close                       Закрыть     white    #1565C0  32
ic_appeal_delete            Удалить     white    #C62828
ic_appeal_revoke            Отозвать    white    #212121
layout_icon_erase           Стереть     #C62828  white
layout_icon_fingerprint     Отпечаток   #1565C0  white
layout_icon_call            Позвонить   #2E7D32  white
layout_icon_download        Скачать     #1565C0  white
layout_icon_delete          Удалить     #C62828  white
layout_icon_clear           Очистить    #616161  white
layout_icon_dismiss         Закрыть     #616161  white
layout_icon_pick            Выбрать     #1565C0  white
layout_icon_help            Справка     #00838F  white
layout_icon_details         Подробно    #1565C0  white
layout_icon_profile         Профиль     white    #1565C0
layout_icon_insurance       Выбрать     #2E7D32  white
layout_icon_error           Ошибка      #C62828  white
layout_icon_more            Ещё         #1565C0  white
layout_icon_notifications   Уведомления white    #1565C0
layout_icon_earlier         Раньше      #1565C0  white
layout_icon_later           Позже       #1565C0  white
layout_icon_prev            Пред.       #1565C0  white
layout_icon_next            След.       #1565C0  white
layout_fab_pay              Оплатить    white    none
layout_fab_create           Создать     white    none
EOF
